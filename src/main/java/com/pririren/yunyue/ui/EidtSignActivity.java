/*
 * Edits the user's signature. The field is prefilled from the "user_sign" intent extra, with the
 * cursor at the end of the text. The title bar's right button trims the input, refuses empty text
 * with a short toast, hides the keyboard and sends it through EditSignPresenterImpl. The success
 * callback stores the value via UserUtils and closes the screen; a failure shows the error
 * message.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.EditSignPresenterImpl;
import com.pririren.yunyue.newview.EditSignView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Util;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

public class EidtSignActivity extends SwipeBackActivity implements EditSignView {

    private EditText edtSign;
    /**
     * Rewritten with the trimmed input on each save attempt and read by editSignSuccess.
     */
    private String sign = "";
    private EditSignPresenterImpl editSignPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_sign);
        editSignPresenter = new EditSignPresenterImpl(this);
        findViews();
        setLinster();
    }

    private void findViews() {
        Intent intent = getIntent();
        if (intent != null) {
            sign = intent.getStringExtra("user_sign");
        }
        edtSign = (EditText) findViewById(R.id.activity_edit_sign_edt);
        edtSign.setText(sign);
        // Uses the untrimmed length, so the cursor sits after any trailing spaces.
        edtSign.setSelection(edtSign.getText().toString().length());
    }

    private void setLinster() {
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                sign = edtSign.getText().toString().trim();
                // Input made only of whitespace is empty after the trim and is rejected here
                // without a request.
                if (TextUtils.isEmpty(sign)) {
                    ToastUtils.ToastShortMessage(getApplicationContext(), "个性签名修改不能为空!");
                    return;
                }
                Util.hideKeyBord(EidtSignActivity.this);
                editSignPresenter.editSign(sign);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Util.hideKeyBord(this);
    }

    @Override
    public void editSignSuccess() {
        ToastUtils.toastError("修改成功");
        UserUtils.setUserSignature(sign);
        finish();
    }

    @Override
    public void editSignFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }
}
