package com.pririren.yunyue.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pririren.yunyue.widget.photoView.EasePhotoView;

/**
 * 头像裁剪：可缩放拖动的图片上盖一个居中的正方形框（边距 20dp），clip() 返回框内的图
 */
public class ClipImageLayout extends FrameLayout {

    private final EasePhotoView mImageView;
    private final int mPadding;
    private Bitmap mBitmap;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPadding = (int) (20 * getResources().getDisplayMetrics().density);
        mImageView = new EasePhotoView(context);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new BorderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** 显示 path 的图片 */
    public void setImagePath(String path) {
        mBitmap = BitmapFactory.decodeFile(path);
        mImageView.setImageBitmap(mBitmap);
    }

    /** 图片顺时针旋转 90 度 */
    public void rotate() {
        if (mBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        mImageView.setImageBitmap(mBitmap);
    }

    /** 框内的图 */
    public Bitmap clip() {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mImageView.draw(new Canvas(bitmap));
        int size = getWidth() - 2 * mPadding;
        return Bitmap.createBitmap(bitmap, mPadding, (getHeight() - size) / 2, size, size);
    }

    /** 正方形框外的半透明遮罩和白色边框 */
    private class BorderView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();

        BorderView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int size = getWidth() - 2 * mPadding;
            int top = (getHeight() - size) / 2;
            mPath.reset();
            mPath.setFillType(Path.FillType.EVEN_ODD);
            mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            mPath.addRect(mPadding, top, mPadding + size, top + size, Path.Direction.CW);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(Color.argb(170, 0, 0, 0));
            canvas.drawPath(mPath, mPaint);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(2);
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(mPadding, top, mPadding + size, top + size, mPaint);
        }
    }
}
