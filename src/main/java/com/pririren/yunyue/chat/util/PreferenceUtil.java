package com.pririren.yunyue.chat.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写（文件 "yunyue"）。应用启动时先调用 PreferenceUtil.init(context)，
 * 之后用 getInstance() 读写。
 */
public class PreferenceUtil {

    private static final String PREFERENCE_NAME = "yunyue";

    private static PreferenceUtil mInstance;

    private SharedPreferences mPreferences;

    private PreferenceUtil(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        mInstance = new PreferenceUtil(context);
    }

    public static PreferenceUtil getInstance() {
        if (mInstance == null) {
            throw new IllegalStateException("PreferenceUtil.init(context) has not been called");
        }
        return mInstance;
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putBool(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBool(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }
}
