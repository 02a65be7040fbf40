/*
 * Empty activity that adds no members and takes all its behaviour from BaseActivity.
 */
package com.pririren.yunyue.ui;

public class ShareReceiveActivity extends BaseActivity {
}
