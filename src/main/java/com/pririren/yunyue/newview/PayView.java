/*
 * Three pay-related success and failure pairs, for recharge, theme purchase and reward payment,
 * each returning a raw JSONObject.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

import org.json.JSONObject;

public interface PayView {
	/**
	 * Each success leaves the JSONObject unparsed for the implementer to read.
	 */
	void rechargeSuccess(JSONObject result);
	void rechargeFailure(ErrorValue errorValue);
	void buyThemeSuccess(JSONObject result);
	void buyThemeFailure(ErrorValue errorValue);

	void reWardPaySuccess(JSONObject result);
	void reWardPayFail(ErrorValue errorValue);
}
