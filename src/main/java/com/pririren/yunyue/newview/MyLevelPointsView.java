/*
 * Callback pair delivering paged MyPointsValues entries or an ErrorValue.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.MyPointsValues;

import java.util.List;

public interface MyLevelPointsView {
	/**
	 * Each batch arrives with its Page so the implementer can follow paging.
	 */
	public void getMyLevelPointsListSuccess(List<MyPointsValues> result, Page page);
	public void getMyLevelPointsFailed(ErrorValue errorValue);
}
