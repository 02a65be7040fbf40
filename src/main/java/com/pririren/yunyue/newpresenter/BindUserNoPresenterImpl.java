/*
 * Runs the threeLogin request with a mobile number, an invite code and the user_qq and user_wx
 * values, plus a separate user-detail request, and reports both to a LoginView. The login reply is
 * mapped as a whole onto LoginDataValue and kept in loginDataValus. The detail reply is mapped
 * only from its user member. Nothing in this class orders the two requests relative to each other.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.LoginDataValue;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.newview.LoginView;

import org.json.JSONObject;

public class BindUserNoPresenterImpl implements BindUserNoPresenter {
    private BaseRequestModelImpl baseRequestModel;
    private LoginView loginView;
    private LoginDataValue loginDataValus;

    public BindUserNoPresenterImpl(LoginView loginView) {
        this.loginView = loginView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }
    @Override
    public void login(String user_mobile, String invite_code, String user_qq, String user_wx) {
        baseRequestModel.threeLogin(user_mobile, invite_code,user_qq,user_wx, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                loginDataValus=new LoginDataValue();
                // Gson fills LoginDataValue from the whole reply object by matching keys to fields
                // and ignores keys that have no field. The field is overwritten on every
                // successful login.
                loginDataValus=new Gson().fromJson(data.toString(),LoginDataValue.class);
                loginView.loginSuccess(loginDataValus);
            }

            @Override
            public void onError(ErrorValue errorV) {
                loginView.loginFailed(errorV);
            }
        });
    }

    @Override
    public void getUserDetail() {
        baseRequestModel.getUserDetail(new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                // Only the user member of the reply is mapped. A reply without it is reported as a
                // failure.
                JSONObject user = data.optJSONObject("user");
                if (user == null) {
                    loginView.getUserDetailFailed(BaseRequestModelImpl.error("JSON_ERROR", "解析异常"));
                    return;
                }
                UserDetailValue userDetailValue = new Gson().fromJson(user.toString(), UserDetailValue.class);
                loginView.getUserDetailSuccess(userDetailValue);
            }

            @Override
            public void onError(ErrorValue errorV) {
                loginView.getUserDetailFailed(errorV);
            }
        });
    }
}
