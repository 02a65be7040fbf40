/*
 * Callback pair delivering paged PlugGableEntity theme items or an ErrorValue.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.entity.PlugGableEntity;

import java.util.List;

public interface PluggableUnitView {
	/**
	 * The Page comes with each batch so paging state can be tracked.
	 */
	void getThemeListSuccess(List<PlugGableEntity> result,Page page);
	void getThemeListFailure(ErrorValue errorValue);
}
