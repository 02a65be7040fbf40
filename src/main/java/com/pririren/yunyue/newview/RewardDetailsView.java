/*
 * Callback pair delivering paged RewardDetails entries or an ErrorValue.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.RewardDetails;

import java.util.List;

public interface RewardDetailsView {
	/**
	 * The Page with each batch lets the implementer follow paging.
	 */
	void getRewardDetailsSuccess(List<RewardDetails> result, Page page);
	void getRewardDetailsFailed(ErrorValue errorValue);
}
