/*
 * Stand-in for FlycoDialog's MaterialDialog (com.flyco.dialog.widget.MaterialDialog): written from
 * this app's calls. A white rounded box with an optional title, the content text and one or two
 * text buttons (left, right in btnText order). A button click calls its listener, or dismisses the
 * dialog when none is set.
 */
package com.flyco.dialog.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.base.BaseDialog;

public class MaterialDialog extends BaseDialog<MaterialDialog> {

    private boolean mTitleShow = true;
    private String mTitle = "温馨提示";
    private String mContent = "";
    private String[] mBtnTexts = {"取消", "确定"};
    private OnBtnLeftClickL mLeftListener;
    private OnBtnRightClickL mRightListener;

    public MaterialDialog(Context context) {
        super(context);
    }

    public MaterialDialog isTitleShow(boolean show) {
        mTitleShow = show;
        return this;
    }

    public MaterialDialog title(String title) {
        mTitle = title;
        return this;
    }

    public MaterialDialog content(String content) {
        mContent = content;
        return this;
    }

    public MaterialDialog btnText(String... texts) {
        mBtnTexts = texts;
        return this;
    }

    public void setOnBtnLeftClickL(OnBtnLeftClickL listener) {
        mLeftListener = listener;
    }

    public void setOnBtnRightClickL(OnBtnRightClickL listener) {
        mRightListener = listener;
    }

    @Override
    public View onCreateView() {
        int pad = dp2px(20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp2px(8));
        root.setBackgroundDrawable(CornerUtils.cornerDrawable(Color.WHITE, dp2px(3)));
        if (mTitleShow) {
            TextView title = new TextView(context);
            title.setText(mTitle);
            title.setTextSize(20);
            title.setTextColor(Color.BLACK);
            title.setPadding(0, 0, 0, dp2px(10));
            root.addView(title);
        }
        TextView content = new TextView(context);
        content.setText(mContent);
        content.setTextSize(16);
        content.setTextColor(Color.DKGRAY);
        root.addView(content);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        buttons.setPadding(0, dp2px(16), 0, 0);
        for (int i = 0; i < mBtnTexts.length && i < 2; i++) {
            final int index = i;
            TextView btn = new TextView(context);
            btn.setText(mBtnTexts[i]);
            btn.setTextSize(15);
            btn.setTextColor(Color.parseColor("#468ED0"));
            btn.setPadding(dp2px(12), dp2px(10), dp2px(12), dp2px(10));
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index == 0 && mLeftListener != null) {
                        mLeftListener.onBtnLeftClick();
                    } else if (index == 1 && mRightListener != null) {
                        mRightListener.onBtnRightClick();
                    } else {
                        dismiss();
                    }
                }
            });
            buttons.addView(btn);
        }
        root.addView(buttons);
        return root;
    }

    @Override
    public boolean setUiBeforShow() {
        return false;
    }
}
