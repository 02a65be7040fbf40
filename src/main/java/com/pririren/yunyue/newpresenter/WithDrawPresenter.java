/*
 * Declares bank card listing and deletion for a withdraw presenter.
 */
package com.pririren.yunyue.newpresenter;

public interface WithDrawPresenter {
    /**
     * 获取银行卡列表
     */
    void getWithDrawList();

    /**
     * 删除银行卡
     *
     * @param id
     */
    void deleteBankCard(String id);
}
