/*
 * Callback pair that delivers image strings in an ArrayList or an ErrorValue.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

import java.util.ArrayList;

public interface EidtImageView {
	void getEidtImageViewFail(ErrorValue errorValue);

	void getEidtImageViewSuccess(ArrayList<String> list_img);
}
