/*
 * Callback pair reporting the outcome of a password retrieval request.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface GetPswView {
	void getPasswordSuccess();
	void getPasswordFail(ErrorValue errorValue);
}
