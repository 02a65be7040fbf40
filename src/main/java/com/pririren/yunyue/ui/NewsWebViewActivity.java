package com.pririren.yunyue.ui;

/**
 * 推送消息打开的网页（extras: link = 链接, type = 通知标题）。
 */
public class NewsWebViewActivity extends BaseWebViewActivity {

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("link");
    }

    @Override
    protected String getPageTitle() {
        return getIntent().getStringExtra("type");
    }
}
