/*
 * Declares sending sign-up details, an SMS code and openid values for registration.
 */
package com.pririren.yunyue.newpresenter;

public interface RegisterPresenter {
    void postRegister(String nickname, String mobile, String password, String invitation_id, String smsCode, String qq_openid, String wx_openid);
}
