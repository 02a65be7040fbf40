/*
 * Declares saving a new payment password together with its confirmation.
 */
package com.pririren.yunyue.newpresenter;

public interface ResetPayPasswordPresenter {
    void  resetPayPassword(String password, String password_confirm);
}
