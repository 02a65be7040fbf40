/*
 * Edits the user's address. The current value comes from the "user_address" extra and is shown in
 * a text field. The title bar's right button submits the trimmed text to EditAddressPresenterImpl.
 * On success the new address is stored through UserUtils and the screen closes; on failure the
 * error message is shown.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.EditAddressPresenterImpl;
import com.pririren.yunyue.newview.EditAddressView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Util;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

public class EidtAddressActivity extends SwipeBackActivity implements EditAddressView {
    private EditText edtAddress;
    /**
     * Holds the last submitted trimmed text, which editAddressSuccess later saves.
     */
    private String address = "";
    private EditAddressPresenterImpl editAddressPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        editAddressPresenter = new EditAddressPresenterImpl(this);
        findViews();
        setLinster();
    }
    private void findViews(){
        Intent intent = getIntent();
        if(intent != null){
            address = intent.getStringExtra("user_address");
        }
        edtAddress = (EditText)findViewById(R.id.activity_edit_address_edt);
        edtAddress.setText(address);
        // Puts the cursor at the trimmed text's length, which is the end of the text when it has
        // no trailing spaces.
        edtAddress.setSelection(edtAddress.getText().toString().trim().length());
    }
    private void setLinster(){

        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                // Empty or whitespace-only input is rejected before any request; otherwise the
                // keyboard is hidden and the request sent.
                address = edtAddress.getText().toString().trim();
                if(TextUtils.isEmpty(address)){
                    ToastUtils.toastError("用户地址修改不能为空!");
                }else{
                    Util.hideKeyBord(EidtAddressActivity.this);
                    editAddressPresenter.editAddress(address);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Util.hideKeyBord(this);
    }

    @Override
    public void editAddressSuccess() {
        ToastUtils.toastError("修改成功");
        // Saves the value submitted in onBtnRightClick, kept in the address field.
        UserUtils.setAddress(address);
        finish();
    }

    @Override
    public void editAddressFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }
}
