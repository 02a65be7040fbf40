package com.pririren.yunyue.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 贴纸分类栏使用的 GridView（列数、列宽由调用方设置）
 */
public class CustomeGridView extends GridView {

    public CustomeGridView(Context context) {
        super(context);
    }

    public CustomeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomeGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
