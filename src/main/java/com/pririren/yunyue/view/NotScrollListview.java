package com.pririren.yunyue.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 旧代码使用，与 widget.NotScrollListview 相同
 */
public class NotScrollListview extends com.pririren.yunyue.widget.NotScrollListview {

    public NotScrollListview(Context context) {
        super(context);
    }

    public NotScrollListview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotScrollListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
