package com.pririren.yunyue.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;

public class ScoreActivity extends com.pririren.yunyue.BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_score);
        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.textview_feedback).setOnClickListener(this);
        findViewById(R.id.textview_next).setOnClickListener(this);
        findViewById(R.id.textview_score).setOnClickListener(this);
        findViewById(R.id.view_trans).setOnClickListener(this);
    }

    private void initData() {
        // Runs on every creation, so the prompt counts as shown even if the user leaves without
        // choosing anything.
        UserUtils.setHasShow(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_feedback:
                startActivity(new Intent(this,FeedBackActivity.class));
                finish();
                break;
            case R.id.textview_next:
            case R.id.view_trans:
                finish();
                break;
            case R.id.textview_score:
                // Recorded before the store is launched, so it stays set even when no app can open
                // the link.
                UserUtils.setScore(true);
                final String mAddress = "market://details?id=" + getPackageName();
                Intent marketIntent = new Intent("android.intent.action.VIEW");
                marketIntent.setData(Uri.parse(mAddress));
                try {
                    startActivity(marketIntent);
                } catch (ActivityNotFoundException e) {
                    // No app can open the store link; the prompt simply stays open.
                }
                break;
        }
    }
}
