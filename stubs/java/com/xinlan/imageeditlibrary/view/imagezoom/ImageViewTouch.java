/*
 * Stand-in for xinlan ImageEditor (com.xinlan.imageeditlibrary.view.imagezoom.ImageViewTouch):
 * written from this app's calls (the app only shows images in it; no zoom gestures here).
 */
package com.xinlan.imageeditlibrary.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;

public class ImageViewTouch extends ImageViewTouchBase {

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
