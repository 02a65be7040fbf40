/*
 * Builds a reusable title bar view. The constructor reads the CommonTitle XML attributes, inflates
 * layout_titlebar into this FrameLayout and looks up the background, back image, title, right
 * text, right image and right-left image. It then attaches a click listener to each of the four
 * clickable children. Each click checks a listener field that the setOnCommonTitle... setters
 * fill, so listeners can be set or replaced at any time. The public setters store a value and push
 * it straight to the matching child view, several also making that view visible; they rely on the
 * views the constructor has found.
 */
package com.lq.commen.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lq.commen.R;

/**
 * 描述：通用头部控件
 */
public class CommonTitle extends FrameLayout {
    /**
     * Child views from the inflated layout, found in the constructor before it calls any setter.
     */
    private LinearLayout rootLayout;
    private Context mContext;
    private ImageView leftImageView,rightLeftImageView;
    private ImageView rightImageView;
    private TextView titleTextView, rightTextView;
    /**
     * 设置主Drawable
     */
    private Drawable mainBgDrawable;
    /**
     * 设置左边Drawable
     */
    private Drawable leftDrawable;
    /**
     * 设置右边Drawable
     */
    private Drawable rightDrawable;
    /**
     * 设置右边左侧Drawable
     */
    private  Drawable rightLeftDrawable;
    /**
     * 设置头部标题
     */
    private String title;
    /**
     * 设置头部标题的大小
     */
    private int tiltleSize;
    /**
     * 设置头部标题的颜色
     */
    private int tiltleColor;
    /**
     * 设置右边的文字
     */
    private String rightText;
    /**
     * 设置右边的文子的颜色
     */
    private int rightTextColor;
    /**
     * 设置右边的文字大小
     */
    private int rightTextSize;

    /**
     * 左边的点击事件
     */
    private OnCommonTitleBtnLeftClick onCommonTitleBtnLeftClick;

    /**
     * 右边的点击事件
     */
    private OnCommonTitleBtnRightClick onCommonTitleBtnRightClick;

    /**
     * 右边的图片点击事件
     */
    private OnCommonTitleImgRightClick onCommonTitleImgRightClick;

    /**
     * Listener for the image to the left of the right image; while null, clicks on that image do
     * nothing.
     */
    private OnCommonTitleImageRightLeftClick onCommonTitleImgRightLeftClick;
    /**
     * 默认颜色
     */
    private static final int DEFAULT_BORDER_COLOR = 0xFFFFFFFF;

    /**
     * The defStyle argument is dropped, so a default style passed here has no effect.
     */
    public CommonTitle(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public CommonTitle(Context context){
        this(context, null);
    }
    public CommonTitle(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTitle);
        mainBgDrawable = ta.getDrawable(R.styleable.CommonTitle_backgroundDrawable);
        rightLeftDrawable = ta.getDrawable(R.styleable.CommonTitle_rightLeftImageDrawable);
        leftDrawable=ta.getDrawable(R.styleable.CommonTitle_leftImageDrawable);
        rightDrawable=ta.getDrawable(R.styleable.CommonTitle_rightImageDrawable);
        title=ta.getString(R.styleable.CommonTitle_titleText);
        // Sizes are read as plain integers and later passed to TextView.setTextSize, which treats
        // them as sp; a missing titleSize gives 17sp and a missing rightTextSize gives 15sp.
        tiltleSize = ta.getInt(R.styleable.CommonTitle_titleSize,17);
        // Colors default to opaque white, the same value the checks further down treat as not set.
        tiltleColor = ta.getColor(R.styleable.CommonTitle_titleTextColor, DEFAULT_BORDER_COLOR);

        rightText=ta.getString(R.styleable.CommonTitle_rightText);
        rightTextSize = ta.getInt(R.styleable.CommonTitle_rightTextSize,15);
        rightTextColor= ta.getColor(R.styleable.CommonTitle_rightTextColor, DEFAULT_BORDER_COLOR);
        // Recycled only after every attribute is copied into fields, since the TypedArray must not
        // be read after this.
        ta.recycle();
        // The id lookups and casts that follow rely on this layout holding LinearLayout
        // layout_root, ImageViews btn_back, img_right and img_right_left, and TextViews tv_title
        // and btn_next.
        LayoutInflater.from(context).inflate(R.layout.layout_titlebar, this);
        rootLayout=(LinearLayout)findViewById(R.id.layout_root);
        leftImageView=(ImageView)findViewById(R.id.btn_back);
        titleTextView=(TextView)findViewById(R.id.tv_title);
        rightTextView=(TextView)findViewById(R.id.btn_next);
        rightImageView=(ImageView)findViewById(R.id.img_right);
        rightLeftImageView=(ImageView)findViewById(R.id.img_right_left);
        // Drawables are applied only when given, otherwise the layout's own background and images
        // stay.
        if(mainBgDrawable!=null){
            rootLayout.setBackground(mainBgDrawable);
        }
        if(leftDrawable!=null){
            leftImageView.setImageDrawable(leftDrawable);
        }
        if(rightDrawable!=null){
            rightImageView.setImageDrawable(rightDrawable);
        }
        if(rightLeftDrawable!=null){
            rightLeftImageView.setImageDrawable(rightLeftDrawable);
        }
        // The back button runs the listener once one is set, and otherwise finishes the host
        // Activity.
        leftImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fallback casts the view's Context to Activity, so with any other Context a
                // back click with no listener set throws ClassCastException.
                if(onCommonTitleBtnLeftClick!=null){
                    onCommonTitleBtnLeftClick.onBtnLeftClick();
                }else{
                    ((Activity)context).finish();
                }
            }
        });
        // Right text and right image clicks do nothing while their listener is null.
        rightTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCommonTitleBtnRightClick!=null){
                    onCommonTitleBtnRightClick.onBtnRightClick();
                }

            }
        });
        rightImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCommonTitleImgRightClick!=null){
                    onCommonTitleImgRightClick.onImgRightClick();
                }
            }
        });

        rightLeftImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onCommonTitleImgRightLeftClick!=null){
                    onCommonTitleImgRightLeftClick.onImgRightLeftClick();
                }
            }
        });
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        // Because the size defaults to 17, this only skips when XML sets titleSize to 0, which
        // leaves the layout's size.
        if (tiltleSize != 0) {
            setTitleSize(tiltleSize);
        }
        // Opaque white is never applied: an unset attribute and an explicit #FFFFFFFF both keep
        // the layout's own title color.
        if (tiltleColor != DEFAULT_BORDER_COLOR) {
            setTitleColor(tiltleColor);
        }
        // setRightText also makes the right text visible, so without a rightText attribute its
        // visibility stays as the layout declares.
        if (!TextUtils.isEmpty(rightText)) {
            setRightText(rightText);
        }
        if (rightTextSize != 0) {
            setRightTextSize(rightTextSize);
        }
        // Same white rule as the title: #FFFFFFFF keeps the layout's right text color.
        if (rightTextColor != DEFAULT_BORDER_COLOR) {
            setRightTextColor(rightTextColor);
        }
    }

    /**
     * 描述：标题值
     */
    public void setTitleText(String title) {
        // The field is read only by the constructor's checks; later calls keep it in step with the
        // view.
        this.title = title;
        titleTextView.setText(title);
    }

    /**
     * 描述：标题颜色
     */
    public void setTitleColor(int titleColor) {
        this.tiltleColor = titleColor;
        titleTextView.setTextColor(tiltleColor);
    }

    /**
     * 描述：标题大小
     */
    public void setTitleSize(int titleSize) {
        this.tiltleSize = titleSize;
        // The size is in sp, so 17 renders as 17sp, scaled by the user's font setting.
        titleTextView.setTextSize(tiltleSize);
    }

    /**
     * 描述：右侧文本
     */
    public void setRightText(String rightText) {
        this.rightText = rightText;
        rightTextView.setText(rightText);
        // Setting text always shows the view again, undoing setRightTextViewInVisible.
        rightTextView.setVisibility(View.VISIBLE);
    }

    /**
     * 描述：右侧文本颜色
     */
    public void setRightTextColor(int rightTextColor) {
        this.rightTextColor = rightTextColor;
        rightTextView.setTextColor(rightTextColor);
    }

    /**
     * 描述：右侧文本大小
     */
    public void setRightTextSize(int rightTextSize) {
        this.rightTextSize = rightTextSize;
        rightTextView.setTextSize(rightTextSize);
    }

    /**
     * 描述：主背景颜色
     */
    public void setMainBgBackground(Drawable mainDrawable) {
        this.mainBgDrawable = mainDrawable;
        // Passing null removes the root background.
        rootLayout.setBackground(mainDrawable);
    }

    /**
     * 描述：左边Drawable
     */
    public void setLeftDrawable(Drawable leftDrawable) {
        this.leftDrawable = leftDrawable;
        leftImageView.setImageDrawable(leftDrawable);
        // Also shows the back image again after setLeftImageViewInVisible.
        leftImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 描述：左边设置不可见
     */
    public void setLeftImageViewInVisible() {
        // INVISIBLE keeps the back image's space in the layout, so neighbouring views stay put; a
        // hidden view no longer receives clicks.
        leftImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * 描述：右边文字不可见
     */
    public void setRightTextViewInVisible() {
        rightTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * 描述：右边文字可见
     */
    public void setRightTextViewVisible() {
        rightTextView.setVisibility(View.VISIBLE);
    }


    /**
     * 描述：右边图片设置不可见
     */
    public void setRightImageViewInVisible() {
        rightImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * 描述：右边左边Drawable
     */
    public void setRightLeftDrawable(Drawable rightDrawable){
       this.rightLeftDrawable=rightDrawable;
        rightLeftImageView.setImageDrawable(rightDrawable);
        rightLeftImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 描述：右边Drawable
     */
    public void setRightDrawable(Drawable rightDrawable) {
        this.rightDrawable = rightDrawable;
        rightImageView.setImageDrawable(rightDrawable);
        rightImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 描述：左边点击事件
     */
    public void setOnCommonTitleLeftClick(OnCommonTitleBtnLeftClick onBtnLeftClick) {
        // Passing null restores the default of finishing the host Activity on a back click.
        this.onCommonTitleBtnLeftClick = onBtnLeftClick;
    }

    /**
     * 描述：右边点击事件
     */
    public void setOnCommonTitleRightClick(OnCommonTitleBtnRightClick onBtnRightClick) {
        this.onCommonTitleBtnRightClick = onBtnRightClick;
    }
    /**
     * 描述：右边图片点击事件
     */
    public void setOnCommonTitleImgRightClick(OnCommonTitleImgRightClick onBtnRightClick){
        this.onCommonTitleImgRightClick=onBtnRightClick;
    }

    /**
     * 描述：设置右边左侧图片点击事件
     */
    public void setOnCommonTitleImgRightLeftClick(OnCommonTitleImageRightLeftClick onBtnRightClick){

        this.onCommonTitleImgRightLeftClick=onBtnRightClick;
    }

}
