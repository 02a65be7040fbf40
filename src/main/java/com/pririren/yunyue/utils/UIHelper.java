package com.pririren.yunyue.utils;

import com.pririren.yunyue.ZApplication;

/**
 * 尺寸换算
 */
public class UIHelper {

    public static int dipToPx(int dip) {
        float density = ZApplication.getInstance().getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5f);
    }
}
