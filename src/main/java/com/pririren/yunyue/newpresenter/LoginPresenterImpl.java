/*
 * Drives login and user-detail requests through the request model and reports results to
 * LoginView. Both login paths parse the whole response into a LoginDataValue and call
 * view.loginSuccess, or call view.loginFailed on error. Only the phone login then calls
 * updateUserVersion. getUserDetail parses the "user" object into a UserDetailValue.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.LoginDataValue;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.newview.LoginView;
import com.pririren.yunyue.utils.ToastUtils;

import org.json.JSONObject;

public class LoginPresenterImpl implements LoginPresenter{

    private LoginView view;
    private BaseRequestModelImpl model;
    /**
     * Holds the result of the most recent successful login of either kind.
     */
    private LoginDataValue loginDataValus;

    public LoginPresenterImpl(LoginView view) {
        this.view = view;
        model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void login(String phone, String password, String id) {
        model.login(phone, password, id, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.loginFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                loginDataValus = new LoginDataValue();
                // Gson maps the response's top-level keys onto LoginDataValue's fields by name,
                // and keys with no matching field are ignored.
                loginDataValus = new Gson().fromJson(jsonObject.toString(),LoginDataValue.class);
                view.loginSuccess(loginDataValus);
                // Sent after the view is told of success, so the version update cannot delay or
                // change the login result the view sees.
                updateUserVersion();
            }
        });
    }


    @Override
    public void updateUserVersion() {
        // With a null callback, this class receives no result from the update.
        model.updateVersion(null);
    }

    @Override
    public void getUserDetail() {
        model.getUserDetail(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.getUserDetailFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The response must contain a "user" object. Without one the view is told of a
                // failure.
                JSONObject user = jsonObject.optJSONObject("user");
                if (user == null) {
                    view.getUserDetailFailed(BaseRequestModelImpl.error("JSON_ERROR", "解析异常"));
                    return;
                }
                UserDetailValue userDetailValue = new Gson().fromJson(user.toString(),UserDetailValue.class);
                view.getUserDetailSuccess(userDetailValue);
            }
        });
    }


    @Override
    public void thirdLogin(String qqOpenId, String wxOpenId) {
        model.thirdLogin(qqOpenId, wxOpenId, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.loginFailed(errorValue);
            }
            @Override
            public void onSuccess(JSONObject jsonObject) {
                loginDataValus = new LoginDataValue();
                loginDataValus = new Gson().fromJson(jsonObject.toString(),LoginDataValue.class);
                // Unlike login, no updateUserVersion call follows here.
                view.loginSuccess(loginDataValus);
            }
        });
    }

}
