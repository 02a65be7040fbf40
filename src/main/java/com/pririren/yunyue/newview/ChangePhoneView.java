/*
 * Callback pair whose success takes no data and whose failure carries an ErrorValue.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface ChangePhoneView {
	void getChangePasswordSuccess();
	void getChangePasswordFail(ErrorValue errorValue);
}
