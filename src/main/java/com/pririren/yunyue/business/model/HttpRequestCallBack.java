/*
 * Callback for a request result: onError gets an ErrorValue, onSuccess a JSONObject.
 */
package com.pririren.yunyue.business.model;

import com.pririren.yunyue.chat.value.ErrorValue;

import org.json.JSONObject;

public interface HttpRequestCallBack {

    void onError(ErrorValue error);

    void onSuccess(JSONObject object);
}
