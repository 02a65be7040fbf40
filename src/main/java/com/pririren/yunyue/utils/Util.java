package com.pririren.yunyue.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 网络、键盘、尺寸、时间等通用方法
 */
public class Util {

    /** 当前是否有可用的网络连接 */
    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isNetWorkConnected(context);
    }

    /** 隐藏软键盘 */
    public static void hideKeyBord(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean fileIsExists(String path) {
        return new File(path).exists();
    }

    /** "1.2.10" -> 10210（每段两位），用于比较版本号 */
    public static int versionCodeToInt(String version) {
        int result = 0;
        if (TextUtils.isEmpty(version)) {
            return result;
        }
        for (String part : version.trim().split("\\.")) {
            int value;
            try {
                value = Integer.parseInt(part.replaceAll("\\D", ""));
            } catch (NumberFormatException e) {
                value = 0;
            }
            result = result * 100 + value;
        }
        return result;
    }

    /** 秒（或毫秒）时间戳转 yyyy-MM-dd HH:mm；不是数字时原样返回 */
    public static String stringToDate(String time) {
        if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time)) {
            return time == null ? "" : time;
        }
        return stringToDate(Long.parseLong(time));
    }

    public static String stringToDate(long time) {
        long millis = time < 100000000000L ? time * 1000 : time;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(millis));
    }
}
