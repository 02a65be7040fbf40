/*
 * Declares payment actions: buying a skin or theme with a password, creating a recharge order, and
 * tipping another user.
 */
package com.pririren.yunyue.newpresenter;

public interface PayPresnter {
    /**
     * 皮肤，主题购买
     */
    void purchaseTheme(int objectId, int giveType, String pwd);

    /**
     * 充值，第一步，生成充值订单
     */
    void recharge(String payPrice, String payType);

    /**
     * 打赏别人
     */
    void reWardPay(int userId, double facePrice, String themeName, String payType);
}
