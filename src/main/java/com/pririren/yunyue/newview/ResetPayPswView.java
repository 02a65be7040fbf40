/*
 * Callback pair reporting the outcome of a pay password reset.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface ResetPayPswView {
	void resetPayPasswordSuccess();
	void resetPayPasswordFail(ErrorValue errorValue);
}
