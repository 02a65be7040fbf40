/*
 * Callback pair reporting the outcome of submitting feedback.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface FeedBackView {
	void feedBackSuccess();

	void feedBackFail(ErrorValue error);
}
