/*
 * Callbacks for a profile fragment that makes three requests: user details, account details, and
 * sign in status as a raw JSONObject. Each request has its own failure callback taking an error
 * value.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.AccountValue;
import com.pririren.yunyue.newvalue.UserDetailValue;

import org.json.JSONObject;

public interface YunYueMineDetailsFragmentView {
    //获取用户详细成功
    void getUserDetailsSuccess(UserDetailValue userDetailValue);

    //获取用户详细失败
    void getUserDetailsFail(ErrorValue errorValue);

    void getUserAccountDetailsSuccess(AccountValue accountValue);

    void getUserAccountDetailsFail(ErrorValue errorValue);

    void getSignInStatusSuccess(JSONObject jsonObject);

    void getSignInStatusFail(ErrorValue errorValue);

}
