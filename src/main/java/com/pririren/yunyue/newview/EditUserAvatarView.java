/*
 * Two avatar-edit outcome pairs, one for a group avatar and one for a user avatar.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface EditUserAvatarView {
	void editGroupAvatarSuccess();

	void editGroupAvatarFail(ErrorValue error);

	void editUserAvatarSuccess();

	void editUserAvatarFail(ErrorValue error);

}
