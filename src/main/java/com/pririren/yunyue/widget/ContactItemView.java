package com.pririren.yunyue.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 通讯录头部的一项（如"新的朋友"）：布局里可写图标和标题子 View；没有子 View 时显示 android:text 的文字。
 * 本类在末尾加一个未读数角标。
 */
public class ContactItemView extends LinearLayout {

    private TextView mUnreadView;
    private CharSequence mTitle;

    public ContactItemView(Context context) {
        this(context, null);
    }

    public ContactItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        mTitle = a.getText(0);
        a.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0 && mTitle != null) {
            int pad = (int) (8 * getResources().getDisplayMetrics().density);
            TextView title = new TextView(getContext());
            title.setText(mTitle);
            title.setMinHeight(pad * 6);
            title.setGravity(Gravity.CENTER_VERTICAL);
            title.setPadding(pad, pad, pad, pad);
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        getUnreadView();
    }

    private TextView getUnreadView() {
        if (mUnreadView == null) {
            float density = getResources().getDisplayMetrics().density;
            int size = (int) (20 * density);
            mUnreadView = new TextView(getContext());
            mUnreadView.setGravity(Gravity.CENTER);
            mUnreadView.setTextColor(Color.WHITE);
            mUnreadView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            mUnreadView.setMinWidth(size);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.RED);
            bg.setCornerRadius(size / 2f);
            mUnreadView.setBackgroundDrawable(bg);
            mUnreadView.setVisibility(GONE);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
            lp.rightMargin = (int) (15 * density);
            addView(mUnreadView, lp);
        }
        return mUnreadView;
    }

    /** 显示未读数；count 不大于 0 时隐藏 */
    public void showUnreadMsgView(int count) {
        if (count <= 0) {
            hideUnreadMsgView();
            return;
        }
        getUnreadView().setText(count > 99 ? "99+" : String.valueOf(count));
        getUnreadView().setVisibility(VISIBLE);
    }

    public void hideUnreadMsgView() {
        getUnreadView().setVisibility(GONE);
    }
}
