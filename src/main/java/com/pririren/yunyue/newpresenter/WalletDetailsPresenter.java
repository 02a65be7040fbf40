/*
 * Contract for loading one page of wallet detail entries by page number.
 */
package com.pririren.yunyue.newpresenter;

public interface WalletDetailsPresenter {

    void getWalletDetails(int nowPage);
}
