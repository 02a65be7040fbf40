package com.pririren.yunyue.business.activity;

import com.pririren.yunyue.ui.BaseWebViewActivity;

/**
 * 规则说明网页（extras: url, title）。
 */
public class RedPacketRuleActivity extends BaseWebViewActivity {
}
