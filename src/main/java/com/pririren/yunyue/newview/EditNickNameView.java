/*
 * Callback pair reporting the outcome of editing a nickname.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface EditNickNameView {
	void editNickNameSuccess();

	void editNickNameFail(ErrorValue error);
}
