package com.pririren.yunyue.ui;

import android.app.Activity;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;

/**
 * Applies a theme (the text-size themes of TextSizeActivity) to an activity, and keeps the chosen
 * text size for the screens created later: the section UserUtils saves picks one of THEMES.
 */
public class ThemeManager {

    private static final int[] THEMES = {R.style.AppTheme_Default_TextSize_Small, R.style.AppTheme_Default_TextSize_Normal,
            R.style.AppTheme_Default_TextSize_Middle, R.style.AppTheme_Default_TextSize_Big,
            R.style.AppTheme_Default_TextSize_Super_Big};

    /**
     * @param recreate true to recreate the activity so that its views are inflated again with the new theme
     */
    public static void setTheme(Activity activity, int theme, boolean recreate) {
        activity.setTheme(theme);
        if (recreate) {
            activity.recreate();
        }
    }

    /** Gives a screen being created the text size chosen last; none is applied while none was chosen. */
    public static void applyTheme(Activity activity) {
        int section = UserUtils.getUserTextSize();
        if (section >= 0 && section < THEMES.length) {
            activity.setTheme(THEMES[section]);
        }
    }
}
