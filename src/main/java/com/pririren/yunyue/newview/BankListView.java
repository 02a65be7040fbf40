/*
 * Callback pair that delivers a bank list as a raw JSONObject.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

import org.json.JSONObject;

public interface BankListView {
	/**
	 * The result stays an unparsed JSONObject, so the implementer reads its fields.
	 */
	void getBankListSuccess(JSONObject result);
	void getBankListFail(ErrorValue errorValue);
}
