/*
 * Contract for the keep-online request and the SDK version check.
 */
package com.pririren.yunyue.newpresenter;

public interface MainPresenter {
    void keepOnline();
    void getSdkVersion();
}
