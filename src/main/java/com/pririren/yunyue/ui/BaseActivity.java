package com.pririren.yunyue.ui;

/**
 * Base of the ui screens; the same as the app's base activity.
 */
public class BaseActivity extends com.pririren.yunyue.BaseActivity {
}
