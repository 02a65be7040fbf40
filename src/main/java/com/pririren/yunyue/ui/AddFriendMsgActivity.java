/*
 * Screen for writing a friend-request message: it reads the target userId and fromType from the
 * launching intent, pre-fills the message with the user's nickname, and hands the message to
 * AddFriendMsgPresenterImpl when the title's right button is pressed. The presenter reports back
 * through the AddFriendMsgView callbacks. Success returns RESULT_OK and closes the screen, and
 * failure shows the error text.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.AddFriendMsgPresenterImpl;
import com.pririren.yunyue.newview.AddFriendMsgView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Util;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

public class AddFriendMsgActivity extends SwipeBackActivity implements AddFriendMsgView {
    private int userId, fromType;
    private EditText edMsg;
    private AddFriendMsgPresenterImpl addFriendMsgPresenter;
    private String msg = "";

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_edit_add_friend);

        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras, or a null intent, leave both ids at 0, and that value is still sent
            // to the presenter.
            userId = intent.getIntExtra("userId", 0);
            fromType = intent.getIntExtra("fromType", 0);
        }
        addFriendMsgPresenter = new AddFriendMsgPresenterImpl(this);
        findViews();
        setLinster();
    }

    private void findViews() {
        edMsg = (EditText) findViewById(R.id.ed_msg);
        edMsg.setText("我是" + UserUtils.getNickName());
        // The cursor goes to the trimmed length, so with trailing spaces it sits before them; for
        // example, "我是Tom  " puts it at 5, not 7.
        edMsg.setSelection(edMsg.getText().toString().trim().length());
    }

    private void setLinster() {
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                // The message is trimmed, and an empty message is still sent.
                msg = edMsg.getText().toString().trim();
                Util.hideKeyBord(AddFriendMsgActivity.this);
                addFriendMsgPresenter.addFriendMsg(userId, fromType, msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Util.hideKeyBord(this);
    }

    @Override
    public void addFriendMsgSuccess() {
        ToastUtils.toastError("申请成功，等待好友同意！");
        // RESULT_OK lets the calling screen know the request was sent.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void addFriendMsgFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }
}
