/*
 * Contract for changing the mobile number, sent along with a password.
 */
package com.pririren.yunyue.newpresenter;

public interface EditMobilePresenter {
    void editMobile(String mobile, String password);
}
