package com.pririren.yunyue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片浏览（GalleryAdapter）中的一页图片
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
