/*
 * Callbacks for a Balck list of ContactValue entries: loading it, removing from it, and showing a
 * filtered subset.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.chat.value.ErrorValue;

import java.util.List;

public interface BalckListView {

	void getBalckListSuccess(List<ContactValue> users);
	void getBalckListFail(ErrorValue errorValue);

	/**
	 * Has no failure partner and no ErrorValue, unlike the load and remove pairs.
	 */
	void searchResult(List<ContactValue> data);

	void removeBalckListSuccess();
	void removeBalckListFail(ErrorValue errorValue);
}
