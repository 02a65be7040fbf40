/*
 * Two callback pairs for reading and setting friend visibility, with reads delivered as a raw
 * JSONObject.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

import org.json.JSONObject;

public interface FriendsPermissionView {

	/**
	 * The result is an unparsed JSONObject, so the implementer reads the visibility fields.
	 */
	public void getFriendVisibleSuccess(JSONObject result);
	public void getFriendVisibleFail(ErrorValue error);

	void setFriendVisibleSuccess();
	void setFriendVisibleFail(ErrorValue error);
}
