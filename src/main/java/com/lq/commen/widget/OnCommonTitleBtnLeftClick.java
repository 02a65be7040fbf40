package com.lq.commen.widget;

/**
 * 描述：点击左边事件
 */
public interface OnCommonTitleBtnLeftClick {
    /**
     * 描述：左边点击事件
     */
    void onBtnLeftClick();
}
