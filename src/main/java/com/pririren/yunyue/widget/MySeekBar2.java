/*
 * Draws a five-step text-size picker: a background strip, a label over each step and a white
 * circle on the selected step. onMeasure fixes the height at 200 and splits the strip width into
 * four gaps of perWidth. onDraw and the touch code both place steps at marginKeduLeft plus a
 * multiple of perWidth. Every touch event snaps cur_sections to the nearest step and redraws, and
 * lifting the finger reports that step to the ResponseOnTouch listener.
 */
package com.pririren.yunyue.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.lq.commen.values.ResponseOnTouch;

public class MySeekBar2  extends View{

    private int widthSize;
    private int heightSize;
    private int marginKeduLeft=60;
    private int marginKeduRight=60;
    private int marginKeduBottom=20;
    private RectF rectF;
    private Bitmap bgBitmap;
    private Bitmap thumbBitmap;
    private int bgWidth,bgHeight,thubmWidth,thumbHeight;
    private int cur_sections=0; //0-4 五段文字大小

    private int downX,downY,upX,upY,moveX,moveY;
    private TextPaint textPint;
    private String[] titles={"小","标准","中号","大号","超大"};
    private Paint bgPaint;
    private Paint thumbPaint;
    private int perWidth; //每段宽度
    private ResponseOnTouch responseOnTouch; //监听触摸事件

    public MySeekBar2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        // Both bitmaps are decoded once here; bgHeight later sets the strip's height and vertical
        // position in onMeasure.
        bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg_seek_bar);
        thumbBitmap= BitmapFactory.decodeResource(getResources(),R.drawable.icon_seekbar_button);
        bgWidth=bgBitmap.getWidth();
        bgHeight=bgBitmap.getHeight();
        textPint = new TextPaint();
        textPint.setAntiAlias(true);
        textPint.setTextSize(36);
        textPint.setColor(Color.BLACK);
        bgPaint=new Paint();
        bgPaint.setAntiAlias(true);

        thumbPaint=new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setColor(Color.WHITE);
    }

    public MySeekBar2(Context context){
        this(context,null);
    }
    public MySeekBar2(Context context, AttributeSet attrs) {
       this(context,attrs,0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthSize = MeasureSpec.getSize(widthMeasureSpec);
         heightSize=MeasureSpec.getSize(heightMeasureSpec);
        //高度强制200
        heightSize=200;
        setMeasuredDimension(widthSize,heightSize);
        // The strip starts 60 px in from each side and ends 20 px above the bottom, bgHeight tall.
        // For example, width 1080 gives a rect from x 60 to x 1020.
        rectF=new RectF(marginKeduLeft,heightSize-bgHeight-marginKeduBottom,widthSize-marginKeduRight,heightSize-marginKeduBottom);
        // Four gaps between five steps: width 1080 gives (1080 − 120) / 4 = 240.
        perWidth=(widthSize-marginKeduLeft-marginKeduRight)/4;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画背景条子
        canvas.drawBitmap(bgBitmap,null,rectF,bgPaint);
        //画文字
        for(int i=0;i<titles.length;i++){
           float textWidth= textPint.measureText(titles[i]);
            // 60 equals marginKeduLeft, so each label is centred over its step at baseline y 40.
            // With perWidth 240, the third label centres at x 540.
            canvas.drawText(titles[i],60+i*perWidth-textWidth/2,40,textPint);
        }
        //画中间的点
        canvas.drawCircle(marginKeduLeft+cur_sections*perWidth,heightSize-marginKeduBottom-bgHeight/2, 30, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true below keeps the whole gesture, so MOVE and UP events keep arriving after
        // DOWN.
        super.onTouchEvent(event);
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                downX= (int) event.getX();
                downY= (int) event.getY();
                responseTouch(downX,downY);
                break;
            case MotionEvent.ACTION_MOVE:
                moveX=(int)event.getX();
                moveY=(int)event.getY();
                responseTouch(moveX,moveY);
                break;
            case MotionEvent.ACTION_UP:
                upX=(int)event.getX();
                upY=(int)event.getY();
                responseTouch(upX,upY);
                //通知监听者
                responseOnTouch.onTouchResponse(cur_sections);
                break;

        }
        return true;
    }

    private void responseTouch(int x,int y){
        // Touches past the right bound go to the last step, and those at or left of the left
        // margin go to the first.
        if(x>widthSize-thubmWidth/2){
            cur_sections=titles.length-1; //有时候超出屏幕
        }else if(x<=marginKeduLeft){
            cur_sections=0;
        }else {
            // Rounds to the nearest step, since the test reduces to yu > perWidth / 2. With
            // perWidth 240, x 450 gives zheng 1 and yu 150, so step 2; x 400 gives yu 100, so step
            // 1. Exactly halfway stays on the lower step.
            int zheng=(x-marginKeduLeft)/perWidth;
            int yu=(x-marginKeduLeft)%perWidth;
            if(yu==0){
                cur_sections=zheng;
            }else {
                if((zheng+1)*perWidth-yu<perWidth*zheng+yu){
                    cur_sections=++zheng;
                }else {
                    cur_sections=zheng;
                }
            }

        }
        invalidate();
    }

    public  void  setResponseOnTouch(ResponseOnTouch responseOnTouch){
        this.responseOnTouch=responseOnTouch;
    }

    public void setProgress(int progress) {
        // Takes the step from UserUtils.getUserTextSize() and redraws.
        cur_sections= UserUtils.getUserTextSize();
        invalidate();

    }
}
