package com.pririren.yunyue.ui;

import android.app.Activity;

/**
 * Applies a theme (the text-size themes of TextSizeActivity) to an activity.
 */
public class ThemeManager {

    /**
     * @param recreate true to recreate the activity so that its views are inflated again with the new theme
     */
    public static void setTheme(Activity activity, int theme, boolean recreate) {
        activity.setTheme(theme);
        if (recreate) {
            activity.recreate();
        }
    }
}
