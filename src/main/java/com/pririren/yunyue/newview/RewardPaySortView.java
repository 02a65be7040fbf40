/*
 * Callback pair delivering RewardPaySortValues entries or an ErrorValue.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.RewardPaySortValues;

import java.util.List;

public interface RewardPaySortView {
	/**
	 * No Page is given, so the list arrives in one batch.
	 */
	void getPaySuccess(List<RewardPaySortValues> sortValues);
	void getPayFail(ErrorValue errorValue);

}
