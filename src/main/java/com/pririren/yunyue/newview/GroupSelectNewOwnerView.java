/*
 * Callbacks for choosing a group owner or manager: the member list arrives as three GroupUserValue
 * lists, and each role change has a success and failure pair.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.chat.value.GroupUserValue;

import java.util.List;

public interface GroupSelectNewOwnerView {
	/**
	 * The three lists arrive in one call and are told apart only by position.
	 */
	void getGroupMemberSuccess(List<GroupUserValue> users1, List<GroupUserValue> users2, List<GroupUserValue> users3);
	void getGroupMemberFail(ErrorValue errorValue);

	void searchResult(List<GroupUserValue> data);

	/**
	 * Role-change successes pass back an int position rather than member data, so the implementer
	 * uses it to find the entry it shows.
	 */
	void cancelNewManagerSuccess(int position);
	void cancelNewManagerFail(ErrorValue errorValue);

	void setNewManagerSuccess(int position);
	void setNewManagerFail(ErrorValue errorValue);

	void setNewOwnerSuccess(int position);
	void setNewOwnerFail(ErrorValue errorValue);
}
