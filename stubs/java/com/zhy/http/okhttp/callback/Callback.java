/*
 * Stand-in for zhy okhttputils 2.6.x (com.zhy.http.okhttp), which no Maven registry serves: written from this app's
 * calls. parseNetworkResponse runs on OkHttp's thread; every other method runs on the main thread.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    /** progress is 0..1 of total bytes. */
    public void inProgress(float progress, long total, int id) {
    }

    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
