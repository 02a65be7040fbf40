/*
 * Requests the customer-service telephone information through the model from
 * BusinessRequestModelImpl.getInstance() and relays the result to the view. A request error goes
 * to getCustomTelFailure with the model's ErrorValue unchanged. A success hands the raw JSONObject
 * to getCustomTelSucceed, so any reading of fields is left to the view.
 */
package com.pririren.yunyue.business.presenter;

import com.pririren.yunyue.business.model.BusinessRequestModelImpl;
import com.pririren.yunyue.business.view.CustomCenterView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;

import org.json.JSONObject;

/**
 * 联系客服中心业务层实现类
 */
public class CustomCenterPresenterImpl implements CustomCenterPresenter {
    private CustomCenterView customCenterView;
    private BusinessRequestModelImpl businessRequestModel;

    public CustomCenterPresenterImpl(CustomCenterView customCenterView) {
        this.customCenterView = customCenterView;
        businessRequestModel = BusinessRequestModelImpl.getInstance();
    }

    @Override
    public void getCustomTelInfo() {
        businessRequestModel.getCustomTelInfo(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue statusValues) {
                customCenterView.getCustomTelFailure(statusValues);
            }

            @Override
            public void onSuccess(JSONObject object) {
                customCenterView.getCustomTelSucceed(object);
            }
        });
    }
}
