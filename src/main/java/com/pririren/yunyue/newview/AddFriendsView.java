/*
 * Callbacks for two separate user lists, possible friends and hot users, with each success paired
 * with a failure that carries an ErrorValue.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.MayBeFriendsValue;
import com.pririren.yunyue.newvalue.UserDetailValue;

import java.util.List;

public interface AddFriendsView {
	/**
	 * Possible friends arrive as MayBeFriendsValue entries, while the hot list uses
	 * UserDetailValue.
	 */
	void getMaybeFriendsSuccess(List<MayBeFriendsValue> users);
	void getMaybeFriendsFail(ErrorValue errorValue);

	void getHotFriendsSuccess(List<UserDetailValue> users);
	void getHotFriendsFail(ErrorValue errorValue);

}
