/*
 * Contract for requesting a withdrawal of a money amount with a password.
 */
package com.pririren.yunyue.business.presenter;

public interface WithdrawalsYHBPresenter{
    void withdraw(String money,String psw);
}
