/*
 * Callback for fetching a customer service phone as raw JSON, or its ErrorValue failure.
 */
package com.pririren.yunyue.business.view;

import com.pririren.yunyue.chat.value.ErrorValue;

import org.json.JSONObject;

public interface CustomCenterView {
    void getCustomTelSucceed(JSONObject data);
    void getCustomTelFailure(ErrorValue errorValue);
}
