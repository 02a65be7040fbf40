/*
 * Declares resetting a password from a phone number, a new password and an SMS code.
 */
package com.pririren.yunyue.newpresenter;

public interface GetPasswordPresenter {
    void getPassword(String phone,String password,String smsCode);
}
