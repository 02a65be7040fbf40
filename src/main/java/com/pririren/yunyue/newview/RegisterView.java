/*
 * Callback pair reporting the outcome of a registration.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface RegisterView {
	void registerSuccess();
	void registerFail(ErrorValue errorValue);

}
