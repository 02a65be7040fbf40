/*
 * Stand-in for FlycoDialog's BaseDialog (com.flyco.dialog.widget.base.BaseDialog), in the form this
 * app's copy has (setUiBeforShow() returns boolean): written from this app's calls. A real
 * android.app.Dialog without title bar: on creation it shows onCreateView() as content, then calls
 * setUiBeforShow() (its result is not used; every caller returns false), and makes the window
 * widthScale of the screen width wide, centred.
 */
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context context;
    private float mWidthScale = 0.85f;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public abstract View onCreateView();

    public abstract boolean setUiBeforShow();

    /** Window gravity; centred here. */
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
        setUiBeforShow();
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(getGravity());
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        window.setLayout((int) (screenWidth * mWidthScale), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /** Width of the dialog as a share of the screen width (0..1). */
    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    protected int dp2px(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
