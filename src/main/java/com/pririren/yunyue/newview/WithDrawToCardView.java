/*
 * Callback pair for a withdraw to card request: success passes a message string, failure an error
 * value.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface WithDrawToCardView {
    void withDrawSuccess(String message);
    void withDrawFail(ErrorValue errorValue);
}
