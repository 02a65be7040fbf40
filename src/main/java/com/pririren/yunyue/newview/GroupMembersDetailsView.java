/*
 * Callbacks delivering a GroupUserValue member list and a filtered search result.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.GroupUserValue;

import java.util.List;

public interface GroupMembersDetailsView {
	void getGroupUserListSuccess(List<GroupUserValue> users);

	/**
	 * Neither callback has a failure counterpart.
	 */
	void searchResult(List<GroupUserValue> data);
}
