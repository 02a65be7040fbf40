/*
 * Contract for requesting app version data for an upgrade check.
 */
package com.pririren.yunyue.newpresenter;

public interface UpgradePresenter {

    void getAppVersion();

}
