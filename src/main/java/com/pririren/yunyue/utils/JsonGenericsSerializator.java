package com.pririren.yunyue.utils;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.IGenericsSerializator;

/**
 * OkHttpUtils GenericsCallback 的 Gson 解析；要 String 时原样返回响应
 */
public class JsonGenericsSerializator implements IGenericsSerializator {

    private final Gson mGson = new Gson();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T transform(String response, Class<T> classOfT) {
        if (classOfT == String.class) {
            return (T) response;
        }
        return mGson.fromJson(response, classOfT);
    }
}
