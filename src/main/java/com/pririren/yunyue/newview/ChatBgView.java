/*
 * Callback pair delivering chat background entries as a BackGroundValue list.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.newvalue.BackGroundValue;

import java.util.ArrayList;

public interface ChatBgView {
	public void v_getBgSuccess(ArrayList<BackGroundValue> list_bg);

	/**
	 * Failure takes no arguments, so no error detail reaches the implementer.
	 */
	public void v_getBgFailes();
}
