package com.pririren.yunyue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的 ListView：高度展开到全部内容，用于嵌套在 ListView / ScrollView 中
 */
public class NotScrollListview extends ListView {

    public NotScrollListview(Context context) {
        super(context);
    }

    public NotScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotScrollListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
