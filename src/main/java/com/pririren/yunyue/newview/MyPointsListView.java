/*
 * Two callback pairs: one for a paged MyPointsValues list and one for a sign-in action whose
 * result is a raw JSONObject.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.MyPointsValues;

import java.util.List;

import org.json.JSONObject;

public interface MyPointsListView {
	/**
	 * List and Page come together, so paging state follows each batch.
	 */
	void getMyPointsListSuccess(List<MyPointsValues> myPointsListValues, Page page);
	void getMyPointsFailed(ErrorValue errorValue);
	/**
	 * Sign-in data is not parsed here, so the implementer reads the JSONObject fields.
	 */
	void postSignInSuccess(JSONObject result);
	void postSignInFail(ErrorValue errorValue);

}
