/*
 * Stand-in for bigkoo SVProgressHUD 1.0.x (com.bigkoo.svprogresshud.SVProgressHUD): written from
 * this app's calls. A small dialog with a spinner and an optional status line.
 */
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {

    private final Context mContext;
    private Dialog mDialog;
    private TextView mStatusText;

    public SVProgressHUD(Context context) {
        mContext = context;
    }

    public void show() {
        showWithStatus(null);
    }

    public void showWithStatus(String status) {
        if (mDialog == null) {
            int pad = (int) (20 * mContext.getResources().getDisplayMetrics().density);
            LinearLayout box = new LinearLayout(mContext);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.parseColor("#CC000000"));
            bg.setCornerRadius(pad / 2f);
            box.setBackgroundDrawable(bg);
            box.addView(new ProgressBar(mContext));
            mStatusText = new TextView(mContext);
            mStatusText.setTextColor(Color.WHITE);
            box.addView(mStatusText);
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(box);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.setCanceledOnTouchOutside(false);
        }
        mStatusText.setText(status);
        mStatusText.setVisibility(status == null || status.length() == 0 ? View.GONE : View.VISIBLE);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
