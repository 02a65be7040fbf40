/*
 * Callbacks reporting authentication success, or failure with an ErrorValue.
 */
package com.pririren.yunyue.business.view;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface AuthenticationView {
    void AuthenSuccess ();
    void AuthenFail(ErrorValue errorValue);
}
