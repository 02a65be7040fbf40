package com.pririren.yunyue.ui;

/**
 * Base of the screens that are closed with the title bar's back button.
 */
public class SwipeBackActivity extends com.pririren.yunyue.BaseActivity {
}
