/*
 * Declares a single no-argument request for the bank list.
 */
package com.pririren.yunyue.newpresenter;

public interface BankListPresenter {
    void getBankList();
}
