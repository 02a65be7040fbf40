package com.lq.commen.widget;

/**
 * 描述：点击右边事件
 */
public interface OnCommonTitleBtnRightClick {
    /**
     * 描述：右边点击事件
     */
    void onBtnRightClick();
}
