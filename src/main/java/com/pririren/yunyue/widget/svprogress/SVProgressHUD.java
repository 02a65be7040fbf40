package com.pririren.yunyue.widget.svprogress;

import android.content.Context;

/**
 * 加载提示框，即 com.bigkoo.svprogresshud.SVProgressHUD，另记录是否正在显示
 */
public class SVProgressHUD extends com.bigkoo.svprogresshud.SVProgressHUD {

    private boolean mShowing;

    public SVProgressHUD(Context context) {
        super(context);
    }

    @Override
    public void showWithStatus(String status) {
        super.showWithStatus(status);
        mShowing = true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        mShowing = false;
    }

    /** show/showWithStatus 之后、dismiss 之前为 true */
    public boolean isShowing() {
        return mShowing;
    }
}
