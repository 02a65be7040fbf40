package com.pririren.yunyue.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.YunGameLoadPresenterImpl;
import com.pririren.yunyue.newview.YunGameLoadView;
import com.pririren.yunyue.utils.ToastUtils;

/**
 * 游戏网页（extras: loadUrl = 游戏下载页, redirect = 游戏链接）。有 loadUrl 时打开它，否则打开 redirect。
 * 网页里开始下载游戏时，向服务器记下载并领取游戏特权，再把下载交给系统。
 */
public class YunGameLoadWebViewActivity extends BaseWebViewActivity implements YunGameLoadView {

    private YunGameLoadPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new YunGameLoadPresenterImpl(this);
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                presenter.setDownLoadGame();
                presenter.setGamePrivilege();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    @Override
    protected String getUrl() {
        String loadUrl = getIntent().getStringExtra("loadUrl");
        return TextUtils.isEmpty(loadUrl) ? getIntent().getStringExtra("redirect") : loadUrl;
    }

    @Override
    public void setGamePrivilegeSuccess() {

    }

    @Override
    public void setGamePrivilegeFail(ErrorValue errorValue) {
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }

    @Override
    public void setDownLoadGameSuccess() {

    }

    @Override
    public void setDownLoadGameFail(ErrorValue errorValue) {
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }
}
