package com.pririren.yunyue.newvalue;

/**
 * One advert of the "daList" answer of getAdList.
 */
public class AdValue {

    private String ad_name;
    private String ad_link;

    public String getAd_name() {
        return ad_name;
    }

    public String getAd_link() {
        return ad_link;
    }
}
