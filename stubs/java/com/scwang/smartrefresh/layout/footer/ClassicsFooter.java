/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.footer.ClassicsFooter):
 * written from this app's calls. A plain footer row with a state line; SmartRefreshLayout sets the
 * text while pulling up and loading.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ClassicsFooter extends RelativeLayout {

    private final TextView mTitleText;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = (int) (15 * getResources().getDisplayMetrics().density);
        mTitleText = new TextView(context);
        mTitleText.setText("上拉加载更多");
        mTitleText.setPadding(0, padding, 0, padding);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mTitleText, lp);
    }

    /** Called by SmartRefreshLayout when its state changes. */
    public void setTitle(CharSequence title) {
        mTitleText.setText(title);
    }

    public CharSequence getTitle() {
        return mTitleText.getText();
    }
}
