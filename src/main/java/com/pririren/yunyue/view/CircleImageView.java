package com.pririren.yunyue.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 旧代码使用的圆形头像，与 widget.CircleImageView 相同
 */
public class CircleImageView extends com.pririren.yunyue.widget.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
