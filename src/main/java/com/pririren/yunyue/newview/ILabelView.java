/*
 * Callback pair delivering LabelValue entries in an ArrayList or an ErrorValue.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.LabelValue;

import java.util.ArrayList;

public interface ILabelView {

	void v_getLabelList(ArrayList<LabelValue> list_label);
	void v_getLabelListError(ErrorValue errorValue);
}
