package com.pririren.yunyue.utils;

import android.util.Log;

/**
 * 调试日志
 */
public class LLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg == null ? "null" : msg);
    }
}
