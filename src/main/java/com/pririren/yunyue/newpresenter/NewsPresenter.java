package com.pririren.yunyue.newpresenter;

/**
 * 描述：新闻
 */
public interface NewsPresenter {
    /**
     * 获取新闻列表
     */
    void getNewsList(int num);
}
