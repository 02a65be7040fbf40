/*
 * Declares GET and POST requests to a URL, with the POST body as a string and results sent to an
 * HttpRequestCallBack.
 */
package com.pririren.yunyue.business.model;

import com.pririren.yunyue.newmodel.HttpRequestCallBack;

public interface BusinessRequestModel {

    void getRequest(String url, HttpRequestCallBack callBack);

    void postRequest(String url,String object,HttpRequestCallBack callBack);

}
