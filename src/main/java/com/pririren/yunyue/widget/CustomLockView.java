package com.pririren.yunyue.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pririren.yunyue.newvalue.LockPointValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 九宫格手势密码（点序号 0-8，按行从左到右）。
 * status 0：设置，画完（至少 4 个点）回调 onComplete，不足回调 onError；
 * status 1：验证，与 setmIndexs 的手势一致回调 onComplete，否则错误次数减一并回调 onError。
 * show 为 false 时不显示划过的轨迹。
 */
public class CustomLockView extends View {

    public interface OnCompleteListener {
        void onComplete(int[] indexs);

        void onError();
    }

    private static final int MIN_POINTS = 4;

    private final LockPointValue[] mPoints = new LockPointValue[9];
    private final List<LockPointValue> mSelected = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    private float mMoveX, mMoveY;
    private boolean mDrawing;

    private int[] mIndexs = new int[0];
    private int mErrorTimes = 4;
    private int mStatus = 0;
    private boolean mShow = true;
    private OnCompleteListener mListener;

    public CustomLockView(Context context) {
        this(context, null);
    }

    public CustomLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 9; i++) {
            mPoints[i] = new LockPointValue();
            mPoints[i].index = i;
        }
    }

    public void setmIndexs(int[] indexs) {
        mIndexs = indexs;
    }

    public int getErrorTimes() {
        return mErrorTimes;
    }

    public void setErrorTimes(int errorTimes) {
        mErrorTimes = errorTimes;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setShow(boolean show) {
        mShow = show;
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float cell = Math.min(w, h) / 3f;
        float left = (w - cell * 3) / 2f;
        float top = (h - cell * 3) / 2f;
        mRadius = cell / 4f;
        for (int i = 0; i < 9; i++) {
            mPoints[i].x = left + cell * (i % 3) + cell / 2f;
            mPoints[i].y = top + cell * (i / 3) + cell / 2f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setStrokeWidth(mRadius / 6f);
        if (mShow && mSelected.size() > 0) {
            mPaint.setColor(mSelected.get(0).state == LockPointValue.STATE_CHECK_ERROR ? Color.RED : Color.parseColor("#3A9DF2"));
            for (int i = 1; i < mSelected.size(); i++) {
                canvas.drawLine(mSelected.get(i - 1).x, mSelected.get(i - 1).y, mSelected.get(i).x, mSelected.get(i).y, mPaint);
            }
            if (mDrawing) {
                LockPointValue last = mSelected.get(mSelected.size() - 1);
                canvas.drawLine(last.x, last.y, mMoveX, mMoveY, mPaint);
            }
        }
        for (LockPointValue point : mPoints) {
            int state = mShow ? point.state : LockPointValue.STATE_NORMAL;
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(state == LockPointValue.STATE_CHECK_ERROR ? Color.RED
                    : state == LockPointValue.STATE_CHECK ? Color.parseColor("#3A9DF2") : Color.GRAY);
            canvas.drawCircle(point.x, point.y, mRadius, mPaint);
            if (state != LockPointValue.STATE_NORMAL) {
                mPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(point.x, point.y, mRadius / 3f, mPaint);
            }
        }
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mMoveX = event.getX();
        mMoveY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                reset();
                mDrawing = true;
                selectAt(mMoveX, mMoveY);
                break;
            case MotionEvent.ACTION_MOVE:
                selectAt(mMoveX, mMoveY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDrawing = false;
                finishPattern();
                break;
        }
        invalidate();
        return true;
    }

    private void selectAt(float x, float y) {
        for (LockPointValue point : mPoints) {
            if (point.state == LockPointValue.STATE_NORMAL
                    && Math.hypot(point.x - x, point.y - y) <= mRadius) {
                point.state = LockPointValue.STATE_CHECK;
                mSelected.add(point);
                return;
            }
        }
    }

    private void finishPattern() {
        if (mSelected.isEmpty()) {
            return;
        }
        int[] indexs = new int[mSelected.size()];
        for (int i = 0; i < indexs.length; i++) {
            indexs[i] = mSelected.get(i).index;
        }
        boolean ok = mStatus == 1 ? Arrays.equals(indexs, mIndexs) : indexs.length >= MIN_POINTS;
        if (ok) {
            reset();
            if (mListener != null) {
                mListener.onComplete(indexs);
            }
        } else {
            for (LockPointValue point : mSelected) {
                point.state = LockPointValue.STATE_CHECK_ERROR;
            }
            if (mStatus == 1) {
                mErrorTimes--;
            }
            if (mListener != null) {
                mListener.onError();
            }
        }
    }

    private void reset() {
        for (LockPointValue point : mPoints) {
            point.state = LockPointValue.STATE_NORMAL;
        }
        mSelected.clear();
    }
}
