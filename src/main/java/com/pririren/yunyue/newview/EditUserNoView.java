/*
 * Callback pair reporting the outcome of editing a user number.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface EditUserNoView {
	void editUserNoSuccess();

	void editUserNoFail(ErrorValue error);
	

}
