/*
 * Callback pair reporting the outcome of editing a signature.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface EditSignView {

	void editSignFail(ErrorValue error);

	void editSignSuccess();

}
