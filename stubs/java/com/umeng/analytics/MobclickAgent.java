/*
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), an analytics service, which can't be had:
 * written from this app's calls. Records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
