/*
 * Three label operation pairs, for save, delete and change, each with a data-free success and an
 * ErrorValue failure.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface SaveLabelView {

	void saveLabelSuccess();
	void saveLabelFail(ErrorValue errorValue);

	void deleteLabelSuccess();
	void deleteLabelFail(ErrorValue errorValue);

	void changeLabelSuccess();
	void changeLabelFail(ErrorValue errorValue);

}
