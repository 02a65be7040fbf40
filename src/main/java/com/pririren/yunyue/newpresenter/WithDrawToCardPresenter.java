package com.pririren.yunyue.newpresenter;

/**
 * Submits a withdrawal to a bank card. Whether withdrawId is empty decides which of the other
 * arguments are sent.
 */
public interface WithDrawToCardPresenter {
    /**
     * 提现到银行卡
     *
     * @param withdrawId
     * @param money           提现金额
     * @param bankId          选择的银行卡ID
     * @param paymentPassword 支付密码
     */
    void withDrawToCard(String withdrawId, String money, String bankId, String bankName, String accountName, String cardNo, String province, String city, String paymentPassword);
}
