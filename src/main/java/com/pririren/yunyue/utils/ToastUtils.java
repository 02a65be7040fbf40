package com.pririren.yunyue.utils;

import android.content.Context;
import android.widget.Toast;

import com.pririren.yunyue.ZApplication;

/**
 * Toast 提示。toastError(String) 没有 Context，用 ZApplication。
 */
public class ToastUtils {

    public static void toastError(String message) {
        toastError(ZApplication.getInstance(), message);
    }

    public static void toastError(Context context, String message) {
        ToastShortMessage(context, message);
    }

    public static void ToastShortMessage(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void ToastLongMessage(Context context, String message) {
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
