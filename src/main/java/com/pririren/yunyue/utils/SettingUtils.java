/*
 * A lazily created singleton over PreferenceUtil that stores whether this is the app's first
 * start. The flag reads true until setFirstStartApp writes a value.
 */
package com.pririren.yunyue.utils;

import com.pririren.yunyue.chat.util.PreferenceUtil;

/**
 * 设置SharedPreferences相关工具类
 */
public class SettingUtils {

    private static SettingUtils mInstance;

    public static SettingUtils getInstance() {
        // The lock is taken only while no instance exists. The second check stops two threads that
        // both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (SettingUtils.class) {
                if (mInstance == null) {
                    mInstance = new SettingUtils();
                }
            }
        }
        return mInstance;
    }

    private SettingUtils() {

    }

    public boolean isFirstStartApp() {
        return PreferenceUtil.getInstance().getBool("isFirstStartApp", true);
    }

    public void setFirstStartApp(boolean isFirst) {
        PreferenceUtil.getInstance().putBool("isFirstStartApp", isFirst);
    }

}
