/*
 * Lets the user edit one friend's alias. The current alias and the user id arrive as intent
 * extras, and the edit box is prefilled with the alias. Tapping submit shows a progress overlay
 * and passes the typed text to the presenter, which answers through the SetAliasView callbacks. On
 * success the new text goes back to the caller as the "alias" extra with RESULT_OK; on failure the
 * overlay closes and the error message is toasted.
 */
package com.pririren.yunyue.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.SetAliasPresenterImpl;
import com.pririren.yunyue.newview.SetAliasView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Util;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

/**
 * 修改好友备注
 *
 */
@SuppressLint("NewApi") public class FriendRemarksActivity extends SwipeBackActivity implements SetAliasView {
    private ImageView btnLeft;
    private TextView tvTitle;
    private Button btnRight;
    private EditText editText;
    private String friendAlias;
    private int userId;
    private SetAliasPresenterImpl presenter;
    private SVProgressHUD progressHUD;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_remarks);
        // The intent extras must be read before initView, because initView prefills the edit box
        // from friendAlias.
        getIntentData();
        initView();
        initData();
    }

    private void initData() {
        // This runs after the click listeners are attached, but a click can only arrive once
        // onCreate has returned, so the presenter exists before any use.
        presenter = new SetAliasPresenterImpl(this);
    }

    private void initView() {
        progressHUD = new SVProgressHUD(this);
        btnLeft = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("修改备注");
        btnRight = (Button) findViewById(R.id.btn_next);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setText("提交");
        editText = (EditText) findViewById(R.id.activity_edit_message_edt);
        // With no "friendAlias" extra this is null, and a TextView shows null as empty text.
        editText.setText(friendAlias);

        btnLeft.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View arg0) {
                FriendRemarksActivity.this.finish();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {

            @Override public void onClick(View arg0) {
                progressHUD.show();
                // An empty box is sent as an empty alias, because nothing here checks the text
                // first.
                presenter.setFriendAlias(userId, editText.getText().toString());
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        friendAlias = intent.getStringExtra("friendAlias");
        // userId defaults to 0 when the intent has no "userId" extra.
        userId = intent.getIntExtra("userId", 0);
    }

    @Override public void setAliasSuccess() {
        progressHUD.dismiss();
        Util.hideKeyBord(this);
        Intent intent = new Intent();
        // The box is read again at success time, so the returned alias is whatever the box holds
        // at that moment.
        intent.putExtra("alias", editText.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override public void setAliasFailed(ErrorValue errorValue) {
        progressHUD.dismiss();
        ToastUtils.toastError(errorValue.getMessage());
    }

}
