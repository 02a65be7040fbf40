/*
 * Stand-in for Mob SMSSDK 2.x (cn.smssdk), the SMS verification service, which can't be had: written from this
 * app's calls. Logs to logcat.
 */
package cn.smssdk.utils;

import android.util.Log;

public class SMSLog {

    private static final SMSLog INSTANCE = new SMSLog();

    public static SMSLog getInstance() {
        return INSTANCE;
    }

    public int w(Throwable t) {
        return Log.w("SMSSDK", t);
    }
}
