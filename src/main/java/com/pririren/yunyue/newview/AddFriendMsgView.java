/*
 * Callback pair reporting whether sending a friend-add message succeeded or failed.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface AddFriendMsgView {
	void addFriendMsgSuccess();

	void addFriendMsgFail(ErrorValue errorValue);

}
