package com.pririren.yunyue.newvalue;

/**
 * A game advert (the "daList" of getGameAdList).
 */
public class GameBannerValue {

    private String adImgUrl;
    private String ad_link;

    public String getAdImgUrl() {
        return adImgUrl;
    }

    public String getAd_link() {
        return ad_link;
    }
}
