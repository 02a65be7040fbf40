package com.pririren.yunyue.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.FeedBackPresenterImpl;
import com.pririren.yunyue.newview.FeedBackView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.utils.FileUtil;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

/**
 * 意见反馈
 */
public class FeedBackActivity extends SwipeBackActivity implements FeedBackView {

    private EditText contentEt;
    private SVProgressHUD mSVProgressHUD;
    private FeedBackPresenterImpl presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitleText("意见反馈");
        setRightText("提交");
        mSVProgressHUD = new SVProgressHUD(this);
        presenter = new FeedBackPresenterImpl(this);
        contentEt = (EditText) findViewById(R.id.et_feedback_content);
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                String content = contentEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.ToastShortMessage(FeedBackActivity.this, "反馈内容不能为空");
                    return;
                }
                mSVProgressHUD.showWithStatus("正在提交...");
                presenter.feedBack("意见反馈", content, null, "android", FileUtil.getVersion(FeedBackActivity.this));
            }
        });
    }

    @Override
    public void feedBackSuccess() {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, "提交成功，感谢您的反馈");
        finish();
    }

    @Override
    public void feedBackFail(ErrorValue error) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, error.getMessage());
    }
}
