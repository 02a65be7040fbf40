/*
 * Declares changing the mobile number, confirmed with a password and an smscode.
 */
package com.pririren.yunyue.newpresenter;

public interface ChangePhonePresenter {
    void changePhone(String mobile, String password, String smscode);
}
