package com.pririren.yunyue.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.ComplainToSeverPresenterImpl;
import com.pririren.yunyue.newview.ComplainToSeverView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.utils.FileUtil;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

/**
 * 投诉提交：ComplainActivity 传入被投诉人 respondent_id 和所选投诉原因 reason
 */
public class ComplainToSeverActivity extends SwipeBackActivity implements ComplainToSeverView {

    private int respondentId;
    private String reason;
    private EditText reasonEt;
    private SVProgressHUD mSVProgressHUD;
    private ComplainToSeverPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complain_to_sever);
        respondentId = getIntent().getIntExtra("respondent_id", 0);
        reason = getIntent().getStringExtra("reason");
        if (reason == null) {
            reason = "";
        }
        setTitleText("投诉");
        setRightText("提交");
        mSVProgressHUD = new SVProgressHUD(this);
        presenter = new ComplainToSeverPresenterImpl(this);
        ((TextView) findViewById(R.id.tv_complain_title)).setText(reason);
        reasonEt = (EditText) findViewById(R.id.et_complain_reason);
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                String content = reasonEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.ToastShortMessage(ComplainToSeverActivity.this, "请填写投诉内容");
                    return;
                }
                mSVProgressHUD.showWithStatus("正在提交...");
                // type "user": a complaint about a user; title is the chosen reason, reason the typed description
                presenter.postComplainToSever(respondentId, "user", reason, content, "", FileUtil.getVersion(ComplainToSeverActivity.this), "android");
            }
        });
    }

    @Override
    public void postComplainToSeverSuccess() {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, "投诉已提交，我们会尽快处理");
        finish();
    }

    @Override
    public void postComplainToSeverFail(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }
}
