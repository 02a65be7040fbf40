/*
 * Callbacks for a block state and a friend push state, with block results passed as a boolean.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

import org.json.JSONObject;

public interface NotifySettingView {
	/**
	 * The read of the block state has no failure callback.
	 */
	void getQuitSuccess(boolean isBlock);
	void setQuitSuccess(boolean isBlock);
	/**
	 * This failure takes a String, while the push-state pairs take an ErrorValue.
	 */
	void setQuitFailed(String message);

	void setFriendPushStateSuccess();
	void setFriendPushStateFail(ErrorValue errorValue);
	void getFriendPushStateSuccess(JSONObject result);
	void getFriendPushStateFail(ErrorValue errorValue);
}
