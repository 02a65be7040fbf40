/*
 * Contract for the wallet screen: account details and withdrawal status.
 */
package com.pririren.yunyue.newpresenter;

public interface WalletPresenter {

    void getUserAccountDetails();

    void getWithDrawStatus();
}
