/*
 * Submits the given image list through a BusinessRequestModelImpl that this presenter creates
 * itself, then turns the reply into a success or failure call on the view. A reply counts as
 * success only when its "error" field is present and empty. A non-empty value becomes the failure
 * message. A missing field, or any other exception while handling the reply, becomes a failure
 * with a fixed parse-error message.
 */
package com.pririren.yunyue.business.presenter;

import android.text.TextUtils;

import com.pririren.yunyue.business.model.BusinessRequestModelImpl;
import com.pririren.yunyue.business.view.AuthenticationView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 业务层实现类
 * 我的详情fragment - 供应商身份验证Activity
 */

public class AuthenticationImpl implements Authentication {

    private AuthenticationView authenticationView;
    private BusinessRequestModelImpl businessRequestModel = new BusinessRequestModelImpl();

    public AuthenticationImpl(AuthenticationView authenticationView) {
        this.authenticationView = authenticationView;
    }

    @Override
    public void post_Authen(ArrayList<String> arrayListImg) {

        businessRequestModel.userRequest(arrayListImg, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue statusValues) {
                authenticationView.AuthenFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // getString throws when "error" is absent, so a reply without the key goes to
                    // the catch block and never reaches AuthenSuccess.
                    String error = object.getString("error");

                    if (TextUtils.isEmpty(error)) {
                        authenticationView.AuthenSuccess();

                    } else {
                        // 此处表示本次认证错误
                        ErrorValue statusValues = new ErrorValue();
                        // Only the message is filled in here; no error code is set on this
                        // ErrorValue.
                        statusValues.setMessage(error);
                        authenticationView.AuthenFail(statusValues);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    ErrorValue statusValues = new ErrorValue();
                    statusValues.setMessage("解析异常");
                    authenticationView.AuthenFail(statusValues);
                }

            }
        });
    }
}
