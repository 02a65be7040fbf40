/*
 * Contract for the settings screen's single action, logging out.
 */
package com.pririren.yunyue.newpresenter;

public interface SettingPresenter {

    void userLogOut();
}
