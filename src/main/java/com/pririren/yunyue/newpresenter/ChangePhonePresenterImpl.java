/*
 * Changes the account's mobile number by sending the mobile, password and smscode to the request
 * model, and reports the outcome to a ChangePhoneView. The field is named changePswView and the
 * view methods are named for a password change, but the request sent is changePhone. Success
 * ignores the reply body.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.ChangePhoneView;

import org.json.JSONObject;

public class ChangePhonePresenterImpl implements ChangePhonePresenter {
    private ChangePhoneView changePswView;
    private BaseRequestModelImpl baseRequestModel;

    public ChangePhonePresenterImpl(ChangePhoneView changePswView) {
        this.changePswView = changePswView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }
    @Override
    public void changePhone(String mobile, String password, String smscode) {
        // The arguments go through in the order mobile, password, smscode. All three are Strings,
        // so the compiler won't catch a swap.
        baseRequestModel.changePhone( mobile,  password,  smscode,new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                changePswView.getChangePasswordSuccess();
            }

            @Override
            public void onError(ErrorValue errorV) {
                changePswView.getChangePasswordFail(errorV);
            }
        });
    }
}
