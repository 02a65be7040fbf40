/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.header.ClassicsHeader):
 * written from this app's calls. A plain header row with a state line and the last update time;
 * SmartRefreshLayout sets the state text while pulling and refreshing.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassicsHeader extends RelativeLayout {

    private final TextView mTitleText;
    private final TextView mUpdateText;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        box.setPadding(0, padding, 0, padding);
        mTitleText = new TextView(context);
        mTitleText.setText("下拉刷新");
        mUpdateText = new TextView(context);
        mUpdateText.setTextSize(12);
        mUpdateText.setVisibility(GONE);
        box.addView(mTitleText);
        box.addView(mUpdateText);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(box, lp);
    }

    public ClassicsHeader setLastUpdateTime(Date time) {
        mUpdateText.setText("上次更新 " + new SimpleDateFormat("M-d HH:mm", Locale.CHINA).format(time));
        mUpdateText.setVisibility(VISIBLE);
        return this;
    }

    /** Called by SmartRefreshLayout when its state changes. */
    public void setTitle(CharSequence title) {
        mTitleText.setText(title);
    }

    public CharSequence getTitle() {
        return mTitleText.getText();
    }
}
