package com.lq.commen.widget;

/**
 * 描述：右边左侧图片点击事件
 */
public interface OnCommonTitleImageRightLeftClick {
    /**
     * 描述：当点击右边左侧图片事件
     */
    void onImgRightLeftClick();
}
