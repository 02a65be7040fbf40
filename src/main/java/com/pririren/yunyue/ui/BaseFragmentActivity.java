package com.pririren.yunyue.ui;

/**
 * Base of the screens that hold fragments (getSupportFragmentManager).
 */
public class BaseFragmentActivity extends com.pririren.yunyue.BaseActivity {
}
