/*
 * Callback pair reporting the outcome of editing the sex field.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface EditUserSexView {
	void editUserSexSuccess();

	void editUserSexFail(ErrorValue error);

}
