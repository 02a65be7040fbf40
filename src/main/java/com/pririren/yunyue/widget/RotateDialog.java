package com.pririren.yunyue.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

/**
 * 签到成功提示：文字旋转一周弹出，1.5 秒后自动关闭
 */
public class RotateDialog extends Dialog {

    private final TextView mTextView;

    public RotateDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = (int) (24 * context.getResources().getDisplayMetrics().density);
        mTextView = new TextView(context);
        mTextView.setText("签到成功");
        mTextView.setTextSize(20);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#CCFF8800"));
        bg.setCornerRadius(pad / 2f);
        mTextView.setBackgroundDrawable(bg);
        setContentView(mTextView);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show() {
        super.show();
        RotateAnimation rotate = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(600);
        mTextView.startAnimation(rotate);
        mTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    dismiss();
                }
            }
        }, 1500);
    }
}
