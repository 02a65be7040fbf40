/*
 * Contract for issuing GET or POST requests with a parameter map, reporting the outcome through a
 * callback.
 */
package com.pririren.yunyue.newmodel;

import java.util.Map;

public interface BaseRequestModel {
    void getRequest(String Url, Map<String, Object> params, HttpRequestCallBack listener);
    void postRequest(String Url, Map<String, Object> params, HttpRequestCallBack listener);
}
