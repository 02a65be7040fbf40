package com.pririren.yunyue.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 旧代码使用，与 widget.SideBar 相同
 */
public class SideBar extends com.pririren.yunyue.widget.SideBar {

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
