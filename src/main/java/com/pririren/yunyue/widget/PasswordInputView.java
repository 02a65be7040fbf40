package com.pririren.yunyue.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6 位数字支付密码输入框：画 6 个格子，每输入一位显示一个圆点
 */
public class PasswordInputView extends EditText {

    private static final int PASSWORD_LENGTH = 6;

    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public PasswordInputView(Context context) {
        this(context, null);
    }

    public PasswordInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.parseColor("#CCCCCC"));
        mBorderPaint.setStrokeWidth(2);
        mDotPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float cell = width / PASSWORD_LENGTH;
        mRect.set(1, 1, width - 1, height - 1);
        canvas.drawRoundRect(mRect, 6, 6, mBorderPaint);
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, mBorderPaint);
        }
        float radius = Math.min(cell, height) / 8;
        for (int i = 0; i < length(); i++) {
            canvas.drawCircle(cell * i + cell / 2, height / 2, radius, mDotPaint);
        }
    }
}
