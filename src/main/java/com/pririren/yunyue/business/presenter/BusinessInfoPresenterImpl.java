/*
 * Fetches three kinds of receiving information (name, telephone and address) through the model
 * from BusinessRequestModelImpl.getInstance() and passes each result to the view. Each public
 * method starts its own request with its own callback, and nothing in this class orders the three
 * calls. Each result is reported only to its matching Succeed or Failure view method. Successful
 * replies are forwarded as raw JSONObjects, so all field parsing happens in the view.
 */
package com.pririren.yunyue.business.presenter;

import com.pririren.yunyue.business.model.BusinessRequestModelImpl;
import com.pririren.yunyue.business.view.BusinessInfoView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;

import org.json.JSONObject;

/**
 * 中心电话业务层实现类
 */
public class BusinessInfoPresenterImpl implements BusinessInfoPresenter {
    private BusinessInfoView businessInfoView;
    private BusinessRequestModelImpl businessRequestModel;

    public BusinessInfoPresenterImpl(BusinessInfoView businessInfoView) {
        this.businessInfoView = businessInfoView;
        businessRequestModel = BusinessRequestModelImpl.getInstance();
    }

    @Override
    public void getReceiveNameInfo() {
        businessRequestModel.getReceiveNameInfo(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue statusValues) {
                businessInfoView.getReceiveNameFailure(statusValues);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // The whole reply object goes to the view unparsed, and the view must read the
                // fields it needs. The telephone and address callbacks below do the same.
                businessInfoView.getReceiveNameSucceed(object);
            }
        });
    }

    @Override
    public void getReceiveTelInfo() {
        businessRequestModel.getReceiveTelInfo(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue statusValues) {
                businessInfoView.getReceiveTelFailure(statusValues);
            }

            @Override
            public void onSuccess(JSONObject object) {
                businessInfoView.getReceiveTelSucceed(object);
            }
        });
    }

    @Override
    public void getReceiveAddressInfo() {
        businessRequestModel.getReceiveAddressInfo(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue statusValues) {
                businessInfoView.getReceiveAddressFailure(statusValues);
            }

            @Override
            public void onSuccess(JSONObject object) {
                businessInfoView.getReceiveAddressSucceed(object);
            }
        });
    }
}
