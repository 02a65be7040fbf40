package com.pririren.yunyue.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pririren.yunyue.R;

/**
 * 通用网页界面：加载 Intent 传入的链接（extra "url"），标题取 extra "title"，没有时用网页标题。
 * 其他网页界面继承它，只改读取链接/标题的方式（{@link #getUrl()}、{@link #getPageTitle()}）。
 */
public class BaseWebViewActivity extends SwipeBackActivity {

    protected WebView mWebView;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web_view);
        initWebView();
        String title = getPageTitle();
        if (!TextUtils.isEmpty(title)) {
            setTitleText(title);
        }
        String url = getUrl();
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * 要打开的链接
     */
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    /**
     * 标题栏文字，为空时显示网页自己的标题
     */
    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        progressBar = (ProgressBar) findViewById(R.id.web_progress);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        //设置适应Html5
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (TextUtils.isEmpty(getPageTitle()) && !TextUtils.isEmpty(title)) {
                    setTitleText(title);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // 网页内有上一页时先返回上一页
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
