/*
 * Two callback pairs: login delivers a LoginDataValue, and the user-detail fetch delivers a
 * UserDetailValue.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.LoginDataValue;
import com.pririren.yunyue.newvalue.UserDetailValue;

public interface LoginView {
	void loginSuccess(LoginDataValue value);
	void loginFailed(ErrorValue errorValue);
	void getUserDetailSuccess(UserDetailValue result);
	void getUserDetailFailed(ErrorValue errorValue);
}
