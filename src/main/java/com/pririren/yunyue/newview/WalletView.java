/*
 * Callbacks for a wallet screen covering two requests: account details as an AccountValue, and the
 * withdraw permission status as a raw JSONObject. Each request also has a failure callback taking
 * an error value.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.AccountValue;

import org.json.JSONObject;

public interface WalletView {

    void getUserAccountDetailsSuccess(AccountValue accountValue);

    void getUserAccountDetailsFail(ErrorValue errorValue);

    /**
     * 获取是否允许提现状态 成功
     */
    void getWithDrawStatusSuccess(JSONObject result);

    /**
     * 获取是否允许提现状态 失败
     */
    void getWithDrawStatusFail(ErrorValue errorValue);
}
