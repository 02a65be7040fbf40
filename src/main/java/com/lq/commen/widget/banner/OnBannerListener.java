package com.lq.commen.widget.banner;

/**
 * 轮播图点击，position 从 0 开始
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
