/*
 * Resets a user's password by sending the phone number, new password and SMS code to the shared
 * request model, then tells the view whether it worked. The getPassword method calls the model's
 * resetPassword. Success passes no data from the response.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.GetPswView;

import org.json.JSONObject;

public class GetPasswordPresenterImpl implements GetPasswordPresenter {
    private GetPswView getPswView;
    private BaseRequestModelImpl baseRequestModel;

    public GetPasswordPresenterImpl(GetPswView getPswView) {
        this.getPswView=getPswView;
        baseRequestModel=BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getPassword(String phone,String password,String smsCode) {
        baseRequestModel.resetPassword(phone, password, smsCode, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                getPswView.getPasswordFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                getPswView.getPasswordSuccess();
            }
        });
    }
}
