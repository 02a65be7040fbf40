package com.pririren.yunyue.business.view;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface WithdrawalsYHBView {
    /**
     * Withdrawal result. A failure carries an ErrorValue.
     */
    void withDrawSuccess();
    void withDrawFail(ErrorValue errorValue);
}
