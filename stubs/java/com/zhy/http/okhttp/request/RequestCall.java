/*
 * Stand-in for zhy okhttputils 2.6.x (com.zhy.http.okhttp), which no Maven registry serves: written from this app's
 * calls. A built request waiting to be sent with execute(callback).
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Request;

public class RequestCall {

    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public Request getRequest() {
        return request;
    }

    public int getId() {
        return id;
    }

    public void execute(Callback callback) {
        OkHttpUtils.getInstance().execute(this, callback);
    }
}
