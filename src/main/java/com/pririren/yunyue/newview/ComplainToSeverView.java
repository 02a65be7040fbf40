/*
 * Callback pair reporting the outcome of posting a complaint.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface ComplainToSeverView {
	void postComplainToSeverSuccess();

	void postComplainToSeverFail(ErrorValue errorValue);
}
