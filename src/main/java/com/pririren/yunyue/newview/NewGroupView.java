/*
 * Two callback pairs: creating a group, then inviting ContactValue friends to it.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.chat.value.ErrorValue;

import java.util.List;

public interface NewGroupView {
	/**
	 * Success passes back the int id and name, which the invite step can take as its groupId.
	 */
	void createSuccess(int id, String name);
	void createFailed(ErrorValue errorValue);

	void inviteFriendsSuccess(int groupId, List<ContactValue> users);
	void inviteFriendsFailed(ErrorValue errorValue);
}
