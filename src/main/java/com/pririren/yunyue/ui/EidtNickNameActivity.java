/*
 * Edits the user's nickname. The field is prefilled from the "user_nick_name" intent extra. The
 * title bar's right button trims the input, rejects empty text, hides the keyboard and sends the
 * name through EditNickNamePresenterImpl, which answers via editNickNameSuccess or
 * editNickNameFail. On success the name is saved through UserUtils and the RongIM user info cache
 * is refreshed before the screen closes.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.RongCloudUtils;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.EditNickNamePresenterImpl;
import com.pririren.yunyue.newview.EditNickNameView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Util;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

import io.rong.imkit.RongIM;

public class EidtNickNameActivity extends SwipeBackActivity implements EditNickNameView {

    private EditText edtNickname;
    /**
     * Rewritten on each save attempt and read by the success callback, so the stored name is the
     * one that was sent.
     */
    private String nickName = "";
    protected InputMethodManager inputManager;
    private EditNickNamePresenterImpl editNickNamePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_infomation);
        inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        editNickNamePresenter = new EditNickNamePresenterImpl(this);
        initView();
        initListener();
    }


    private void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            nickName = intent.getStringExtra("user_nick_name");
        }
        edtNickname = (EditText) findViewById(R.id.activity_edit_nickname_edt);
        edtNickname.setText(nickName);
        // The cursor goes to the trimmed length. Text without trailing spaces gets the cursor at
        // its end, but for "Tom " it lands at 3, before the trailing space.
        edtNickname.setSelection(edtNickname.getText().toString().trim().length());
    }

    private void initListener() {
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                nickName = edtNickname.getText().toString().trim();
                // TextUtils.isEmpty is true for both null and "". After the trim above, input made
                // only of spaces also counts as empty and sends no request.
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtils.toastError("用户昵称修改不能为空!");
                    return;
                }
                Util.hideKeyBord(EidtNickNameActivity.this);
                editNickNamePresenter.editNickName(nickName);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Util.hideKeyBord(this);
    }


    @Override
    public void editNickNameSuccess() {
        ToastUtils.toastError("修改成功");
        UserUtils.setNickName(nickName);
        // Refreshes RongIM's cached user info for the current user id, so chat screens can show
        // the new name.
        RongIM.getInstance().refreshUserInfoCache(RongCloudUtils.getUserInfo(UserUtils.getUserId()));
        finish();
    }

    @Override
    public void editNickNameFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }
}
