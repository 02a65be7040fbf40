/*
 * Stand-in for xinlan ImageEditor (com.xinlan.imageeditlibrary.editimage.fliter.PhotoProcessing):
 * written from this app's calls. The app names twelve filters (0 original, 1 soften, 2 black and
 * white, 3 classic, 4 gorgeous, 5 retro, 6 elegant, 7 film, 8 memory, 9 yogurt, 10 fleeting years,
 * 11 glow); each is done here with a colour matrix. Type 0 or an unknown type gives an unchanged
 * copy.
 */
package com.xinlan.imageeditlibrary.editimage.fliter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class PhotoProcessing {

    /** Returns a new bitmap: src with filter `type` applied. */
    public static Bitmap filterPhoto(Bitmap src, int type) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        ColorMatrix cm = matrixFor(type);
        if (cm != null) {
            paint.setColorFilter(new ColorMatrixColorFilter(cm));
        }
        new Canvas(result).drawBitmap(src, 0, 0, paint);
        return result;
    }

    private static ColorMatrix matrixFor(int type) {
        ColorMatrix cm = new ColorMatrix();
        switch (type) {
            case 1: // soften: lower contrast, a little lighter
                return contrast(0.85f, 20);
            case 2: // black and white
                cm.setSaturation(0);
                return cm;
            case 3: // classic: sepia
                return sepia(1f);
            case 4: // gorgeous: strong colours
                cm.setSaturation(1.6f);
                return cm;
            case 5: // retro: faded sepia
                cm = sepia(0.6f);
                cm.postConcat(contrast(0.9f, 10));
                return cm;
            case 6: // elegant: soft colours, lighter
                cm.setSaturation(0.7f);
                cm.postConcat(contrast(1f, 15));
                return cm;
            case 7: // film: more contrast, cool tint
                cm = contrast(1.2f, -15);
                cm.postConcat(scale(0.95f, 1f, 1.1f));
                return cm;
            case 8: // memory: desaturated warm
                cm.setSaturation(0.4f);
                cm.postConcat(scale(1.1f, 1.0f, 0.85f));
                return cm;
            case 9: // yogurt: milky and light
                return contrast(0.8f, 40);
            case 10: // fleeting years: warm
                return scale(1.15f, 1.05f, 0.85f);
            case 11: // glow: brighter
                return contrast(1.1f, 35);
            default:
                return null;
        }
    }

    private static ColorMatrix contrast(float c, float brightness) {
        float t = (1 - c) * 128 + brightness;
        return new ColorMatrix(new float[]{
                c, 0, 0, 0, t,
                0, c, 0, 0, t,
                0, 0, c, 0, t,
                0, 0, 0, 1, 0});
    }

    private static ColorMatrix scale(float r, float g, float b) {
        ColorMatrix cm = new ColorMatrix();
        cm.setScale(r, g, b, 1);
        return cm;
    }

    /** Blends between the identity (0) and full sepia (1). */
    private static ColorMatrix sepia(float amount) {
        float[] s = {
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0};
        float[] id = new ColorMatrix().getArray();
        float[] m = new float[20];
        for (int i = 0; i < 20; i++) {
            m[i] = id[i] + (s[i] - id[i]) * amount;
        }
        return new ColorMatrix(m);
    }
}
