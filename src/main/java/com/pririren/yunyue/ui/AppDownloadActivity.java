package com.pririren.yunyue.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.AppDownLoadPresenterImpl;
import com.pririren.yunyue.newview.AppDownloadView;
import com.pririren.yunyue.utils.ToastUtils;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

/**
 * 应用介绍网页（extras: url, title）。以标题作广告名向服务器查该应用的下载链接，
 * 查到后标题栏右侧出现"下载"，点击交给系统打开该链接。
 */
public class AppDownloadActivity extends BaseWebViewActivity implements AppDownloadView {

    private AppDownLoadPresenterImpl presenter;
    private String downloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AppDownLoadPresenterImpl(this);
        presenter.getAppDownUrl(getPageTitle());
    }

    @Override
    public void getUrlSuccess(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        downloadUrl = url;
        setRightText("下载");
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)));
            }
        });
    }

    @Override
    public void getUrlFailed(ErrorValue errorValue) {
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }
}
