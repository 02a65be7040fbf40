/*
 * Callback pair reporting the outcome of editing a mobile number.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface EditMobileView {
	void editMobileSuccess();

	void editMobileFail(ErrorValue error);
}
