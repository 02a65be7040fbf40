package com.pririren.yunyue.utils;

/**
 * 防止重复点击
 */
public class ButtonUtils {

    private static final long INTERVAL = 1000;

    private static long lastClickTime;
    private static int lastViewId = -1;

    /** 同一个 View 在 1 秒内再次点击返回 true */
    public static boolean isFastDoubleClick(int viewId) {
        long now = System.currentTimeMillis();
        boolean fast = viewId == lastViewId && now - lastClickTime < INTERVAL;
        lastClickTime = now;
        lastViewId = viewId;
        return fast;
    }
}
