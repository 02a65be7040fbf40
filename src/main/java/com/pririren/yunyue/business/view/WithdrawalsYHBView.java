package com.pririren.yunyue.business.view;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface WithdrawalsYHBView {
    /**
     * Withdrawal result. A failure carries an ErrorValue. applyTime is when the withdrawal is
     * expected to arrive, in Unix seconds, or 0 when the reply has none.
     */
    void withDrawSuccess(long applyTime);
    void withDrawFail(ErrorValue errorValue);
}
