/*
 * Contract for requesting the ad list that SplshView displays.
 */
package com.pririren.yunyue.newpresenter;

public interface SplshNewPresenter {
    void getSplshUrl();
}
