/*
 * Callback pair delivering one WithDrawValue record's details, or an error value when loading them
 * fails.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.WithDrawValue;

public interface WithDrawDetailsView {

    void getDetailsSuccess(WithDrawValue withDrawValue);
    void getDetailsFail(ErrorValue errorValue);
}
