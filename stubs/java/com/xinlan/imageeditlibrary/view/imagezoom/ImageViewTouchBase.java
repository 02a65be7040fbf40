/*
 * Stand-in for xinlan ImageEditor (com.xinlan.imageeditlibrary.view.imagezoom.ImageViewTouchBase):
 * written from this app's calls. An ImageView; FIT_TO_SCREEN shows the whole image centred.
 */
package com.xinlan.imageeditlibrary.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        FIT_TO_SCREEN
    }

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisplayType(DisplayType type) {
        setScaleType(ScaleType.FIT_CENTER);
    }
}
