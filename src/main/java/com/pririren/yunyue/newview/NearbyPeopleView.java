/*
 * Callback pair delivering paged UserDetailValue entries or an ErrorValue.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.UserDetailValue;

import java.util.List;

public interface NearbyPeopleView {
	/**
	 * The Page with each batch lets the implementer track where paging stands.
	 */
	void getNearbyPeopleListSuccess(List<UserDetailValue> result, Page page);
	void getNearbyPeopleListFail(ErrorValue errorValue);
}
