/*
 * Callbacks delivering CommentReplyValue entries with a Page for paging, a failure with an
 * ErrorValue, and a separate community success signal.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.CommentReplyValue;

import java.util.List;

public interface FriendsCommentMsgView {
	/**
	 * The Page travels with each batch so the implementer can track paging state.
	 */
	void getSuccess(List<CommentReplyValue> commentValues, Page page);
	void getFail(ErrorValue errorValue);
	/**
	 * Carries no data and has no failure partner.
	 */
	void communitySuccess();

}
