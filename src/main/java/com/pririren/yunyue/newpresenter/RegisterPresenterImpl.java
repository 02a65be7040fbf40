/*
 * Passes all registration fields to the shared request model's register call and reports the
 * outcome to RegisterView.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.RegisterView;

import org.json.JSONObject;

public class RegisterPresenterImpl implements RegisterPresenter {
    private RegisterView registerView;
    private BaseRequestModelImpl baseRequestModel;

    public RegisterPresenterImpl(RegisterView registerView) {
        this.registerView = registerView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void postRegister(String nickname, String mobile, String password, String invitation_id, String smsCode, String qq_openid, String wx_openid) {
        // All seven values go to the model in the order they arrive, without checks, so empty or
        // null fields are left to the model or server.
        baseRequestModel.register(nickname, mobile, password, invitation_id, smsCode, qq_openid, wx_openid, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue error) {
                registerView.registerFail(error);
            }

            @Override
            public void onSuccess(JSONObject success) {
                // The response body is ignored; the view only learns that registration succeeded.
                registerView.registerSuccess();
            }
        });
    }
}
