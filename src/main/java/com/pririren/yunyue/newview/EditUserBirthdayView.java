/*
 * Callback pair reporting the outcome of editing a birthday.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface EditUserBirthdayView {
	void editUserBirthdaySuccess();

	void editUserBirthdayFail(ErrorValue error);
}
