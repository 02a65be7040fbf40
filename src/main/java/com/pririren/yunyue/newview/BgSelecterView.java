/*
 * Three success and failure pairs for setting a chat background at different scopes: all chats,
 * one friend, or one group.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface BgSelecterView {
		void setAllChatBgSuccess();

		void setAllChatBgFailure(ErrorValue errorValue);

		void setFriendChatBgSuccess();

		void setFriendChatBgFailure(ErrorValue errorValue);

		void setGroupChatBgSuccess();

		void setGroupChatBgFailure(ErrorValue errorValue);
		

}
