/*
 * Edits one friend's alias. The current alias and the user id arrive through the intent. The title
 * bar's right button shows a HUD and sends the edited text to the presenter, which reports back
 * through the SetAliasView callbacks. On success the new alias goes back to the caller and the
 * screen closes; on failure the HUD is dismissed and the error is toasted, leaving the screen open
 * to retry.
 */
package com.pririren.yunyue.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.SetAliasPresenterImpl;
import com.pririren.yunyue.newview.SetAliasView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Util;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

@SuppressLint("NewApi")
public class LnFriendRemarksActivity extends SwipeBackActivity implements SetAliasView {
    private EditText editText;
    private String friendAlias;
    private int userId;
    private SetAliasPresenterImpl presenter;
    private SVProgressHUD progressHUD;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_remarks);
        // Must run before initView, because initView writes friendAlias into the edit field.
        getIntentData();
        initView();
        initData();
    }

    private void initData() {
        presenter = new SetAliasPresenterImpl(this);
    }

    private void initView() {
        progressHUD = new SVProgressHUD(this);
        editText = (EditText) findViewById(R.id.activity_edit_message_edt);
        editText.setText(friendAlias);
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                progressHUD.show();
                // The presenter is created in initData after this listener is set, but it is only
                // read when the button is clicked, once onCreate has finished.
                presenter.setFriendAlias(userId, editText.getText().toString());
            }
        });
    }

    private void getIntentData() {
        Intent intent = getIntent();
        friendAlias = intent.getStringExtra("friendAlias");
        // Falls back to 0 when the caller passes no userId.
        userId = intent.getIntExtra("userId", 0);
    }

    @Override
    public void setAliasSuccess() {
        progressHUD.dismiss();
        Util.hideKeyBord(this);
        Intent intent = new Intent();
        // The caller reads the new alias from this "alias" extra together with RESULT_OK.
        intent.putExtra("alias", editText.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setAliasFailed(ErrorValue errorValue) {
        progressHUD.dismiss();
        ToastUtils.toastError(errorValue.getMessage());

    }
}
