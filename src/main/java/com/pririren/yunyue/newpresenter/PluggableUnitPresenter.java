/*
 * Declares loading one page of the theme list by page number.
 */
package com.pririren.yunyue.newpresenter;

public interface PluggableUnitPresenter {
    void getThemeListData(int page);
}
