/*
 * Single no-argument callback that implementers use to react to a theme change.
 */
package com.pririren.yunyue.newpresenter;

/**
 * 换肤监听
 */

public interface ThemeChangedListener {
    void themeChanged();
}
