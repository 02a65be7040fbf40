package com.lq.commen.widget;

/**
 * 描述：CommonTitle右边图片点击事件
 */
public interface OnCommonTitleImgRightClick {
    /**
     * 点击右边图片事件
     */
    void onImgRightClick();

}
