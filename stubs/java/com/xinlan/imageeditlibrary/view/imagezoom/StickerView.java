/*
 * Stand-in for xinlan ImageEditor (com.xinlan.imageeditlibrary.view.imagezoom.StickerView): written
 * from this app's calls. A transparent overlay that draws the added stickers (in adding order, later
 * ones on top); a new sticker is centred, at most half the view width; a sticker can be dragged.
 */
package com.xinlan.imageeditlibrary.view.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class StickerView extends View {

    private final LinkedHashMap<Integer, StickerItem> mBank = new LinkedHashMap<>();
    private int mNextId;
    private StickerItem mDragged;
    private float mLastX, mLastY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBitImage(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        float scale = 1f;
        if (getWidth() > 0 && bitmap.getWidth() > getWidth() / 2f) {
            scale = getWidth() / 2f / bitmap.getWidth();
        }
        matrix.postScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
                (getHeight() - bitmap.getHeight() * scale) / 2f);
        mBank.put(++mNextId, new StickerItem(bitmap, matrix));
        invalidate();
    }

    public LinkedHashMap<Integer, StickerItem> getBank() {
        return mBank;
    }

    public void clear() {
        mBank.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : mBank.values()) {
            canvas.drawBitmap(item.bitmap, item.matrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDragged = null;
                List<StickerItem> items = new ArrayList<>(mBank.values());
                for (int i = items.size() - 1; i >= 0 && mDragged == null; i--) {
                    StickerItem item = items.get(i);
                    RectF bounds = new RectF(0, 0, item.bitmap.getWidth(), item.bitmap.getHeight());
                    item.matrix.mapRect(bounds);
                    if (bounds.contains(event.getX(), event.getY())) {
                        mDragged = item;
                    }
                }
                mLastX = event.getX();
                mLastY = event.getY();
                return mDragged != null;
            case MotionEvent.ACTION_MOVE:
                if (mDragged != null) {
                    mDragged.matrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                    mLastX = event.getX();
                    mLastY = event.getY();
                    invalidate();
                }
                return true;
            default:
                mDragged = null;
                return super.onTouchEvent(event);
        }
    }
}
