/*
 * Receives a request's outcome: the JSON reply on success, or an ErrorValue.
 */
package com.pririren.yunyue.newmodel;

import com.pririren.yunyue.chat.value.ErrorValue;

import org.json.JSONObject;

public interface HttpRequestCallBack {
    void onSuccess(JSONObject data);
    void onError(ErrorValue errorV);
}
