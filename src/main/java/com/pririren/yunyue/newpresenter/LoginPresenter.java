/*
 * Contract for password login, third-party login by open ID, reporting the user's version and
 * fetching user details.
 */
package com.pririren.yunyue.newpresenter;

public interface LoginPresenter {

    void login(String phone, String password, String id);

    void updateUserVersion();

    /**
     * 获取用户信息
     */
    void getUserDetail();


    /**
     * 第三方登录
     * @param qqOpenId
     * @param wxOpenId
     */
    void thirdLogin(String qqOpenId,String wxOpenId);
}
