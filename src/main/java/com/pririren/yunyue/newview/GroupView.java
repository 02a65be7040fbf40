/*
 * Callbacks for a GroupValue list from the database, a filtered subset and a fetched result.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.chat.value.GroupValue;

import java.util.List;

public interface GroupView {
	/**
	 * The database list comes through its own callback and has no failure partner.
	 */
	void getGroupListFromDb(List<GroupValue> groups);

	void filterList(List<GroupValue> data);
	
	void getGroupListSuccess(List<GroupValue> groups);
	void getGroupListFailed(ErrorValue errorValue);
}
