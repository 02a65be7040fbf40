/*
 * Contract for loading the service list and the banner list.
 */
package com.pririren.yunyue.newpresenter;

public interface CsServicePresenter {
    void getCsServiceList();

    void getBannerList();
}
