package com.pririren.yunyue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lq.commen.widget.CommonTitle;
import com.lq.commen.widget.OnCommonTitleBtnLeftClick;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;
import com.lq.commen.widget.OnCommonTitleImgRightClick;
import com.pririren.yunyue.ui.ThemeManager;

/**
 * Base of the app's screens: the title-bar helpers drive the CommonTitle (R.id.commonTitle) of
 * the content view, and a loading dialog can be shown over the screen.
 */
public class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected Activity mActivity;
    private ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeManager.applyTheme(this);
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
    }

    @Override
    protected void onDestroy() {
        dialogDismiss();
        super.onDestroy();
    }

    private CommonTitle title() {
        return (CommonTitle) findViewById(R.id.commonTitle);
    }

    public void setTitleText(String text) {
        title().setTitleText(text);
    }

    public void setTitleTextSize(int size) {
        title().setTitleSize(size);
    }

    public void setTitleTextColor(int color) {
        title().setTitleColor(color);
    }

    public void setRightText(String text) {
        title().setRightText(text);
    }

    public void setRightTextViewVisible() {
        title().setRightTextViewVisible();
    }

    public void setRightDrawable(Drawable drawable) {
        title().setRightDrawable(drawable);
    }

    public void setOnCommonTitleLeftClick(OnCommonTitleBtnLeftClick click) {
        title().setOnCommonTitleLeftClick(click);
    }

    public void setOnCommonTitleRightClick(OnCommonTitleBtnRightClick click) {
        title().setOnCommonTitleRightClick(click);
    }

    public void setOnCommonTitleImgRightClick(OnCommonTitleImgRightClick click) {
        title().setOnCommonTitleImgRightClick(click);
    }

    /** Closes the screen (a layout's back button). */
    public void back(View view) {
        finish();
    }

    public void showFullScreenDialog(String message) {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void dialogDismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
