/*
 * Contract for loading one page of the withdrawal record list.
 */
package com.pririren.yunyue.business.presenter;

public interface WithDrawListPresenter {
    void getWithdrawList(int page);
}
