/*
 * Callbacks for a group screen: member list, conversation settings, membership actions and group
 * detail edits, each as a success and failure pair.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.chat.value.GroupUserValue;
import com.pririren.yunyue.chat.value.GroupValue;

import java.util.List;

public interface GroupDetailView {
	void getGroupUserListSuccess(List<GroupUserValue> users);
	void getGroupUserListFailed(ErrorValue errorValue);

	/**
	 * Reports the current block and top flags together in one call.
	 */
	void getMessageStatus(boolean isBlock, boolean isTop);
	void setConversationToTopSuccess(boolean isTop);
	/**
	 * Conversation-level failures carry a plain String message, while the group operations below
	 * carry an ErrorValue.
	 */
	void setConversationToTopFailed(String message);
	/**
	 * The success flag is named isDisturb, not isBlock.
	 */
	void setConversationBlockedSuccess(boolean isDisturb);
	void setConversationBlockedFailed(String message);
	void clearMessageSuccess();
	void clearMessageFailed(String message);

	void inviteUserSuccess();
	void inviteUserFailed(ErrorValue errorValue);
	void quitSuccess();
	void quitFailed(ErrorValue errorValue);
	void dismissSuccess();
	void dismissFailed(ErrorValue errorValue);
	void requireSuccess();
	void requireFailed(ErrorValue errorValue);

	/**
	 * Delivers the whole GroupValue, separate from the member list in getGroupUserListSuccess.
	 */
	void getGroupDetailSuccess(GroupValue groupValue);
	void getGroupDetailFailed(ErrorValue errorValue);

	void setGroupAnnouncementSuccess();
	void setGroupAnnouncementFailed(ErrorValue errorValue);

	void setGroupInsideNameSuccess();
	void setGroupInsideNameFailed(ErrorValue errorValue);

	void setGroupNameSuccess();
	void setGroupNameFailed(ErrorValue errorValue);
	
}
