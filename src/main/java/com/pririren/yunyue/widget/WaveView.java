package com.pririren.yunyue.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 水波纹：在 View 下半部画两条（或一条）左右移动的正弦波。
 * 振幅为高度 × amplitudeRatio；波的平移由 WaveHelper 驱动 setWaveShiftRatio。
 */
public class WaveView extends View {

    public enum ShapeType {
        CIRCLE, SQUARE
    }

    private final Paint mBehindPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFrontPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final Path mClip = new Path();
    private boolean mShowWave;
    private boolean mShowOneWave;
    private float mAmplitudeRatio = 0.05f;
    private float mWaterLevelRatio = 0.5f;
    private float mWaveShiftRatio;
    private ShapeType mShapeType = ShapeType.CIRCLE;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBehindPaint.setColor(Color.argb(40, 255, 255, 255));
        mFrontPaint.setColor(Color.argb(60, 255, 255, 255));
    }

    public void setShowWave(boolean showWave) {
        mShowWave = showWave;
        invalidate();
    }

    public void setShowOneWave(boolean showOneWave) {
        mShowOneWave = showOneWave;
        invalidate();
    }

    public void setAmplitudeRatio(float amplitudeRatio) {
        mAmplitudeRatio = amplitudeRatio;
        invalidate();
    }

    public void setShapeType(ShapeType shapeType) {
        mShapeType = shapeType;
        invalidate();
    }

    public float getWaveShiftRatio() {
        return mWaveShiftRatio;
    }

    /** 0-1，波向右平移的比例（一个波长为 1） */
    public void setWaveShiftRatio(float waveShiftRatio) {
        mWaveShiftRatio = waveShiftRatio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mShowWave || getWidth() == 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        canvas.save();
        if (mShapeType == ShapeType.CIRCLE) {
            mClip.reset();
            mClip.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
            canvas.clipPath(mClip);
        }
        if (!mShowOneWave) {
            drawWave(canvas, width, height, mWaveShiftRatio + 0.25f, mBehindPaint);
        }
        drawWave(canvas, width, height, mWaveShiftRatio, mFrontPaint);
        canvas.restore();
    }

    private void drawWave(Canvas canvas, int width, int height, float shift, Paint paint) {
        float amplitude = height * mAmplitudeRatio;
        float level = height * (1 - mWaterLevelRatio);
        double omega = 2 * Math.PI / width;
        float offset = shift * width;
        mPath.reset();
        mPath.moveTo(0, height);
        for (int x = 0; x <= width; x += 4) {
            mPath.lineTo(x, (float) (level + amplitude * Math.sin(omega * (x - offset))));
        }
        mPath.lineTo(width, height);
        mPath.close();
        canvas.drawPath(mPath, paint);
    }
}
