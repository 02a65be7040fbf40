/*
 * Stand-in for xinlan ImageEditor (com.xinlan.imageeditlibrary.editimage.task.StickerTask): written
 * from this app's calls. Draws the stickers onto a copy of the given bitmap: handleImage gets a
 * canvas on the copy and the matrix from view coordinates to bitmap coordinates, taken (when the
 * task is made) from the first ImageViewTouchBase in the activity's window, over which the sticker
 * view lies. onPostResult gets the copy. Nothing is written to a file.
 */
package com.xinlan.imageeditlibrary.editimage.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;

import com.xinlan.imageeditlibrary.view.imagezoom.ImageViewTouchBase;

public abstract class StickerTask extends AsyncTask<Bitmap, Void, Bitmap> {

    private final Matrix mViewToBitmap = new Matrix();

    public StickerTask(Activity activity) {
        ImageViewTouchBase image = findImage(activity.getWindow().getDecorView());
        if (image != null) {
            Matrix imageToView = new Matrix(image.getImageMatrix());
            imageToView.postTranslate(image.getPaddingLeft(), image.getPaddingTop());
            imageToView.invert(mViewToBitmap);
        }
    }

    private static ImageViewTouchBase findImage(View view) {
        if (view instanceof ImageViewTouchBase) {
            return (ImageViewTouchBase) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ImageViewTouchBase found = findImage(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected Bitmap doInBackground(Bitmap... params) {
        Bitmap result = params[0].copy(Bitmap.Config.ARGB_8888, true);
        handleImage(new Canvas(result), new Matrix(mViewToBitmap));
        return result;
    }

    @Override
    protected void onPostExecute(Bitmap result) {
        super.onPostExecute(result);
        onPostResult(result);
    }

    public abstract void handleImage(Canvas canvas, Matrix m);

    public abstract void onPostResult(Bitmap result);
}
