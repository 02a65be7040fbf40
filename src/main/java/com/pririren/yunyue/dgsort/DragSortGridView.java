package com.pririren.yunyue.dgsort;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 长按拖动排序的 GridView。适配器为 DragSortAdapter：只有前 getDataListSize() 项可以拖动和放置；
 * 拖动时其他项实时让位，松手后回调 OnReorderContentListener.onReOrderContent(from, to)。
 * appearing 图画在将要放入的位置，disappearing 图在手指移出 GridView（松手即取消）时盖在拖动的图上。
 */
public class DragSortGridView extends GridView {

    public interface OnReorderContentListener {
        void onReOrderContent(int from, int to);
    }

    private Drawable mAppearingDrawable;
    private Drawable mDisappearingDrawable;
    private int mDragFrom = AdapterView.INVALID_POSITION;
    private int mDragTo = AdapterView.INVALID_POSITION;
    private Bitmap mDragBitmap;
    private float mTouchX, mTouchY;
    private float mOffsetX, mOffsetY;
    private final Rect mRect = new Rect();

    public DragSortGridView(Context context) {
        this(context, null);
    }

    public DragSortGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return startDrag(view, position);
            }
        });
    }

    public void setAppearingDrawable(int resId) {
        mAppearingDrawable = getResources().getDrawable(resId);
    }

    public void setDisappearingDrawable(int resId) {
        mDisappearingDrawable = getResources().getDrawable(resId);
    }

    private int dataSize() {
        return getAdapter() instanceof DragSortAdapter ? ((DragSortAdapter) getAdapter()).getDataListSize() : getCount();
    }

    private boolean startDrag(View view, int position) {
        if (position >= dataSize()) {
            return false;
        }
        view.setDrawingCacheEnabled(true);
        Bitmap cache = view.getDrawingCache();
        mDragBitmap = cache == null ? null : Bitmap.createBitmap(cache);
        view.setDrawingCacheEnabled(false);
        mOffsetX = mTouchX - view.getLeft();
        mOffsetY = mTouchY - view.getTop();
        mDragFrom = position;
        mDragTo = position;
        view.setVisibility(INVISIBLE);
        invalidate();
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        mTouchX = ev.getX();
        mTouchY = ev.getY();
        return mDragFrom != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        mTouchX = ev.getX();
        mTouchY = ev.getY();
        if (mDragFrom == INVALID_POSITION) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int position = pointToPosition((int) mTouchX, (int) mTouchY);
                if (position != INVALID_POSITION && position < dataSize() && position != mDragTo) {
                    mDragTo = position;
                    shiftChildren();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean inside = mTouchX >= 0 && mTouchY >= 0 && mTouchX <= getWidth() && mTouchY <= getHeight();
                // 让 GridView 自己结束这次触摸（不触发点击）
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.onTouchEvent(cancel);
                cancel.recycle();
                finishDrag(ev.getAction() == MotionEvent.ACTION_UP && inside);
                break;
        }
        return true;
    }

    /** 按拖动后的顺序把各项平移到新位置 */
    private void shiftChildren() {
        MyReorderArray order = new MyReorderArray(getCount());
        order.move(mDragFrom, mDragTo);
        int first = getFirstVisiblePosition();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            View slot = getChildAt(order.positionOf(first + i) - first);
            if (slot != null) {
                child.setTranslationX(slot.getLeft() - child.getLeft());
                child.setTranslationY(slot.getTop() - child.getTop());
            }
        }
    }

    private void finishDrag(boolean drop) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationX(0);
            child.setTranslationY(0);
            child.setVisibility(VISIBLE);
        }
        int from = mDragFrom;
        int to = mDragTo;
        mDragFrom = INVALID_POSITION;
        mDragTo = INVALID_POSITION;
        mDragBitmap = null;
        invalidate();
        if (drop && from != to && getAdapter() instanceof OnReorderContentListener) {
            ((OnReorderContentListener) getAdapter()).onReOrderContent(from, to);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mDragFrom == INVALID_POSITION) {
            return;
        }
        View target = getChildAt(mDragTo - getFirstVisiblePosition());
        if (target != null && mAppearingDrawable != null) {
            mRect.set(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
            mAppearingDrawable.setBounds(mRect);
            mAppearingDrawable.draw(canvas);
        }
        if (mDragBitmap != null) {
            float left = mTouchX - mOffsetX;
            float top = mTouchY - mOffsetY;
            canvas.drawBitmap(mDragBitmap, left, top, null);
            boolean outside = mTouchX < 0 || mTouchY < 0 || mTouchX > getWidth() || mTouchY > getHeight();
            if (outside && mDisappearingDrawable != null) {
                mRect.set((int) left, (int) top, (int) left + mDragBitmap.getWidth(), (int) top + mDragBitmap.getHeight());
                mDisappearingDrawable.setBounds(mRect);
                mDisappearingDrawable.draw(canvas);
            }
        }
    }
}
