package com.pririren.yunyue.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 旧代码使用，与 widget.NotScrollGridView 相同
 */
public class NotScrollGridView extends com.pririren.yunyue.widget.NotScrollGridView {

    public NotScrollGridView(Context context) {
        super(context);
    }

    public NotScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotScrollGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
