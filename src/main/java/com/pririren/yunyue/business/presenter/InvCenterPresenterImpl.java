/*
 * Fetches the account detail and extracts the commission value for the view. The reply counts as
 * success only when its "error" field exists and is empty. In that case the nested account
 * object's "commission" is read as a string and passed to getCommSuccess. A non-empty error
 * becomes a failure carrying that text. A missing key, or any exception while reading, becomes a
 * failure with error "JSON_ERROR".
 */
package com.pririren.yunyue.business.presenter;

import android.text.TextUtils;

import com.pririren.yunyue.business.model.BusinessRequestModelImpl;
import com.pririren.yunyue.business.view.InvCenterView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;

import org.json.JSONObject;

/**
 * 业务层实现类
 * - 邀请人中心 - 佣金表 Activity
 */

public class InvCenterPresenterImpl implements InvCenterPresenter{

    private InvCenterView invCenterView;
    private BusinessRequestModelImpl businessRequestModel = new BusinessRequestModelImpl();

    public InvCenterPresenterImpl(InvCenterView invCenterView) {
        this.invCenterView = invCenterView;
    }

    @Override
    public void getCommision() {
        businessRequestModel.getAccountDetail(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue statusValues) {
                invCenterView.getCommFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    String error = object.getString("error");
                    if (TextUtils.isEmpty(error)) {
                        JSONObject account = object.getJSONObject("account");
                        // Android's getString turns a numeric value into text, so a commission
                        // sent as 12.5 reaches the view as "12.5".
                        String comm = account.getString("commission");

                        invCenterView.getCommSuccess(comm);
                    } else {
                        // Only the message is set here, unlike the catch block below, which also
                        // sets the error code.
                        ErrorValue statusValues = new ErrorValue();
                        statusValues.setMessage(error);
                        invCenterView.getCommFail(statusValues);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorValue statusValues = new ErrorValue();
                    statusValues.setError("JSON_ERROR");
                    statusValues.setMessage("解析异常");
                    invCenterView.getCommFail(statusValues);
                }
            }
        });
    }
}
