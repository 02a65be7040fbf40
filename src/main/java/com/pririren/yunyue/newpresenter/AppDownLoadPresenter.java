/*
 * Declares looking up a download link by the ad_name it is listed under.
 */
package com.pririren.yunyue.newpresenter;

public interface AppDownLoadPresenter {

    void getAppDownUrl(String ad_name);
}
