/*
 * Two callback pairs: deleting a message, and fetching an invite list as one InviteListValue.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.InviteListValue;

public interface
NewFriendsMsgView {

	void deleteMsgSuccess();

	void deleteMsgFailure(ErrorValue errorValue);

	/**
	 * Receives a single InviteListValue object, not a list of entries.
	 */
	void getInviteListSuccess(InviteListValue value);

	void getInviteListFailure(ErrorValue errorValue);

}
