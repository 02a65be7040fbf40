package com.pririren.yunyue.business.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.pririren.yunyue.BaseActivity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.presenter.CompactPresenterImpl;
import com.pririren.yunyue.business.view.CompactView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.utils.ToastUtils;

/**
 * 招商合同条款：合同名称作标题，合同 HTML 显示在 WebView 中
 */
public class CompactActivity extends BaseActivity implements CompactView {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compact);
        setTitleText("招商合同");
        mWebView = (WebView) findViewById(R.id.webView);
        showFullScreenDialog("加载中...");
        new CompactPresenterImpl(this).getUserContract();
    }

    /**
     * CompactPresenterImpl passes the contract name first and its HTML second.
     */
    @Override
    public void getDataSucceed(String name, String html) {
        dialogDismiss();
        setTitleText(name);
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    @Override
    public void getDataFailure(ErrorValue errorValue) {
        dialogDismiss();
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }
}
