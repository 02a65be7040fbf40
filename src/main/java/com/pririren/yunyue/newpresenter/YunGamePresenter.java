package com.pririren.yunyue.newpresenter;

/**
 * Four feeds for the game page. Banner and advert share one request, and recommend and hot share
 * another.
 */
public interface YunGamePresenter {
    /**
     * 获取游戏汤图
     */
    void getGanmeBanner(int onclick);

    /**
     * 获取游戏广告
     */
    void getGanmeAdvertise(int onclick);

    /**
     * 推荐
     *
     * @param recommend
     */
    void getRecommendGame(String recommend);

    /**
     * 热门
     *
     * @param hot
     */
    void getHotGame(String hot);
}
