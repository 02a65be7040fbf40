/*
 * Declares the bind login with contact values, and a user-detail fetch.
 */
package com.pririren.yunyue.newpresenter;

public interface BindUserNoPresenter {
    void login(String user_mobile, String invite_code, String user_qq, String user_wx);

    void getUserDetail();
}
