/*
 * Declares requests for the current user's profile, sign-in status and account details.
 */
package com.pririren.yunyue.newpresenter;

public interface YunYueMineDetailsPresenter {
    /**
     * 获取我的个人信息
     */
    public void getUserDetails();

    /**
     * 获取签到状态
     */
    public void getSignStatus();
    /**
     * 获取用户账户详情
     */
    public  void getUserAccountDetails();
}
