package com.pririren.yunyue.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.pririren.yunyue.R;
import com.pririren.yunyue.widget.ShareDialog;
import com.lq.commen.widget.OnCommonTitleImgRightClick;

/**
 * 网页界面（extras: url, title; 分享的新闻还带 content, imgUrl, type="news"）。
 * type 为 "news" 时标题栏右侧可把这条新闻分享出去（ShareDialog）。
 */
public class YunSisterWebActivity extends BaseWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (TextUtils.equals("news", getIntent().getStringExtra("type"))) {
            setRightDrawable(getResources().getDrawable(R.drawable.more0));
            setOnCommonTitleImgRightClick(new OnCommonTitleImgRightClick() {
                @Override
                public void onImgRightClick() {
                    ShareDialog dialog = new ShareDialog(YunSisterWebActivity.this)
                            .setShareTitle(getIntent().getStringExtra("title"))
                            .setShareContent(getIntent().getStringExtra("content"))
                            .setShareImageUrl(getIntent().getStringExtra("imgUrl"))
                            .setShareUrl(getUrl());
                    dialog.show();
                    dialog.showYunYue();
                }
            });
        }
    }
}
