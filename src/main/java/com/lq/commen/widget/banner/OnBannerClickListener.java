package com.lq.commen.widget.banner;

/**
 * 轮播图点击（旧接口），position 从 1 开始
 */
public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
