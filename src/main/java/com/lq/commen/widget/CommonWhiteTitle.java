/*
 * Builds a white title bar that works like CommonTitle but has no right-left image. It reads the
 * same CommonTitle XML attributes, inflates layout_white_titlebar into this FrameLayout and finds
 * the background, back image, title, right text and right image. It attaches click listeners that
 * consult listener fields set later through the setOnCommonTitle... methods. Public setters store
 * a value and update the matching child view at once, some also making it visible. Hiding the back
 * image here uses GONE rather than INVISIBLE.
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
 * 描述：通用白色头部控件
 */
public class CommonWhiteTitle extends FrameLayout {
    /**
     * Child views from layout_white_titlebar, looked up once in the constructor.
     */
    private LinearLayout rootLayout;
    private ImageView leftImageView;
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
     * 默认颜色
     */
    private static final int DEFAULT_BORDER_COLOR = 0xFFFFFFFF;

    /**
     * defStyle is ignored; construction goes through the two-argument constructor.
     */
    public CommonWhiteTitle(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs);
    }

    public CommonWhiteTitle(Context context){
        this(context, null);
    }
    public CommonWhiteTitle(final Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reuses the CommonTitle attribute set, so this view accepts the same XML attributes;
        // rightLeftImageDrawable is accepted but not read here.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTitle);
        mainBgDrawable = ta.getDrawable(R.styleable.CommonTitle_backgroundDrawable);
        leftDrawable=ta.getDrawable(R.styleable.CommonTitle_leftImageDrawable);
        rightDrawable=ta.getDrawable(R.styleable.CommonTitle_rightImageDrawable);
        title=ta.getString(R.styleable.CommonTitle_titleText);
        // Sizes are integers passed to setTextSize as sp; the defaults are 17 for the title and 15
        // for the right text.
        tiltleSize = ta.getInt(R.styleable.CommonTitle_titleSize,17);
        tiltleColor = ta.getColor(R.styleable.CommonTitle_titleTextColor, DEFAULT_BORDER_COLOR);

        rightText=ta.getString(R.styleable.CommonTitle_rightText);
        rightTextSize = ta.getInt(R.styleable.CommonTitle_rightTextSize,15);
        rightTextColor= ta.getColor(R.styleable.CommonTitle_rightTextColor, DEFAULT_BORDER_COLOR);
        // Recycled after every value is copied out; the TypedArray must not be read past this
        // point.
        ta.recycle();
        // The lookups and casts that follow depend on this layout's layout_root LinearLayout,
        // btn_back and img_right ImageViews, and tv_title and btn_next TextViews.
        LayoutInflater.from(context).inflate(R.layout.layout_white_titlebar, this);
        rootLayout=(LinearLayout)findViewById(R.id.layout_root);
        leftImageView=(ImageView)findViewById(R.id.btn_back);
        titleTextView=(TextView)findViewById(R.id.tv_title);
        rightTextView=(TextView)findViewById(R.id.btn_next);
        rightImageView=(ImageView)findViewById(R.id.img_right);
        // Missing drawables leave the layout's own background and images in place.
        if(mainBgDrawable!=null){
            rootLayout.setBackground(mainBgDrawable);
        }
        if(leftDrawable!=null){
            leftImageView.setImageDrawable(leftDrawable);
        }
        if(rightDrawable!=null){
            rightImageView.setImageDrawable(rightDrawable);
        }
        // The back button runs the listener once one is set, and otherwise finishes the host
        // Activity.
        leftImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fallback casts the Context to Activity, so a non-Activity Context throws
                // ClassCastException on a back click with no listener set.
                if(onCommonTitleBtnLeftClick!=null){
                    onCommonTitleBtnLeftClick.onBtnLeftClick();
                }else{
                    ((Activity)context).finish();
                }
            }
        });
        // Right-side clicks are dropped while the matching listener is null.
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
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        // The default 17 is non-zero, so only an explicit titleSize of 0 skips this and keeps the
        // layout's size.
        if (tiltleSize != 0) {
            setTitleSize(tiltleSize);
        }
        // Opaque white doubles as the unset marker: a title color of #FFFFFFFF, whether set or
        // not, is never applied.
        if (tiltleColor != DEFAULT_BORDER_COLOR) {
            setTitleColor(tiltleColor);
        }
        // Applying right text also makes it visible; without the attribute, the layout's
        // visibility holds.
        if (!TextUtils.isEmpty(rightText)) {
            setRightText(rightText);
        }
        if (rightTextSize != 0) {
            setRightTextSize(rightTextSize);
        }
        if (rightTextColor != DEFAULT_BORDER_COLOR) {
            setRightTextColor(rightTextColor);
        }
    }

    /**
     * 描述：标题值
     */
    public void setTitleText(String title) {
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
        // For example, a size of 20 becomes 20sp on the title.
        titleTextView.setTextSize(tiltleSize);
    }

    /**
     * 描述：右侧文本
     */
    public void setRightText(String rightText) {
        this.rightText = rightText;
        rightTextView.setText(rightText);
        // Any text set here, even an empty string, shows the right text view.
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
        // A null drawable clears the root background.
        rootLayout.setBackground(mainDrawable);
    }

    /**
     * 描述：左边Drawable
     */
    public void setLeftDrawable(Drawable leftDrawable) {
        this.leftDrawable = leftDrawable;
        leftImageView.setImageDrawable(leftDrawable);
        // Shows the back image again after setLeftImageViewInVisible.
        leftImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 描述：左边设置不可见
     */
    public void setLeftImageViewInVisible() {
        // GONE removes the back image from layout, freeing its width so neighbouring views can
        // move into it.
        leftImageView.setVisibility(View.GONE);
    }

    /**
     * 描述：右边Drawable
     */
    public void setRightDrawable(Drawable rightDrawable) {
        this.rightDrawable = rightDrawable;
        rightImageView.setImageDrawable(rightDrawable);
        // Shows the right image whatever its current visibility.
        rightImageView.setVisibility(View.VISIBLE);
    }

    /**
     * 描述：左边点击事件
     */
    public void setOnCommonTitleLeftClick(OnCommonTitleBtnLeftClick onBtnLeftClick) {
        // Passing null brings back finishing the Activity on a back click.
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
}
