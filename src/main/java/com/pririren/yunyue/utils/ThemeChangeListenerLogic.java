/*
 * Holds a static list of theme listeners and notifies every one of them, in the order they were
 * added, when themeChanged is called.
 */
package com.pririren.yunyue.utils;

import com.pririren.yunyue.newpresenter.ThemeChangedListener;

import java.util.ArrayList;
import java.util.List;

public class ThemeChangeListenerLogic {

    private static ThemeChangeListenerLogic instance;

    /**
     * Duplicates are allowed, so a listener added twice is called twice, and remove takes out only
     * one occurrence.
     */
    private static List<ThemeChangedListener> themeChangedListeners = new ArrayList<>();

    public static ThemeChangeListenerLogic getInstance() {
        if (instance == null) {
            instance = new ThemeChangeListenerLogic();
        }
        return instance;
    }

    public void addThemeChangedListener(ThemeChangedListener listener) {
        themeChangedListeners.add(listener);
    }

    public void removeThemeChangeLister(ThemeChangedListener listener) {
        themeChangedListeners.remove(listener);
    }

    public void themeChanged() {
        // A listener that adds or removes listeners during this loop changes the ArrayList
        // mid-iteration, and the for-each iterator then throws ConcurrentModificationException.
        for (ThemeChangedListener listener : themeChangedListeners) {
            listener.themeChanged();
        }
    }

}
