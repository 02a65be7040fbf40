/*
 * Callbacks for three separate lookups, receive name, address and phone; each has its own success
 * taking a raw JSONObject and failure taking an ErrorValue.
 */
package com.pririren.yunyue.business.view;

import com.pririren.yunyue.chat.value.ErrorValue;

import org.json.JSONObject;

public interface BusinessInfoView {
    void getReceiveNameSucceed(JSONObject data);
    void getReceiveAddressSucceed(JSONObject data);
    void getReceiveTelSucceed(JSONObject data);
    void getReceiveNameFailure(ErrorValue errorValue);
    void getReceiveAddressFailure(ErrorValue errorValue);
    void getReceiveTelFailure(ErrorValue errorValue);
}
