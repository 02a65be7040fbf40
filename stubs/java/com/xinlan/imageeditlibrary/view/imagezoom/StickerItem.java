/*
 * Stand-in for xinlan ImageEditor (com.xinlan.imageeditlibrary.view.imagezoom.StickerItem): written
 * from this app's calls. A sticker bitmap and the matrix placing it in the StickerView.
 */
package com.xinlan.imageeditlibrary.view.imagezoom;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class StickerItem {

    public Bitmap bitmap;
    public Matrix matrix;

    public StickerItem(Bitmap bitmap, Matrix matrix) {
        this.bitmap = bitmap;
        this.matrix = matrix;
    }
}
