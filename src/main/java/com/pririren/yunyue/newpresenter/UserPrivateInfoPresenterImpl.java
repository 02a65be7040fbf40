/*
 * Reads and updates two settings, the nearby and stranger flags, through the shared request model
 * and reports to UserPrivateInfoView. Each getter hands the raw reply JSONObject to the view
 * without parsing it, so the view decides which keys to read. Each setter sends its int value as
 * given and reports success without reading the reply. Errors reach the view as the model's
 * ErrorValue.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.UserPrivateInfoView;

import org.json.JSONObject;

public class UserPrivateInfoPresenterImpl implements UserPrivateInfoPresenter {

    private UserPrivateInfoView userPrivateInfoView;
    private BaseRequestModelImpl baseRequestModel;

    public UserPrivateInfoPresenterImpl(UserPrivateInfoView userPrivateInfoView1) {
        userPrivateInfoView = userPrivateInfoView1;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getIsOpenNearby() {
        baseRequestModel.getIsOpenNearBy(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                userPrivateInfoView.getIsOpenNearbyFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Passing the whole JSONObject keeps this presenter free of any knowledge of the
                // reply's key names.
                userPrivateInfoView.getIsOpenNearbySuccess(jsonObject);
            }
        });
    }

    @Override
    public void setIsOpenNearby(int isOpenNearby) {
        // The flag value goes to the model unchanged; the presenter does not limit it to any
        // range.
        baseRequestModel.setIsOpenNearBy(isOpenNearby, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                userPrivateInfoView.setIsOpenNearbyFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                userPrivateInfoView.setIsOpenNearbySuccess();
            }
        });
    }

    @Override
    public void getIsOpenStranger() {
        baseRequestModel.getIsOpenStranger(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                userPrivateInfoView.getIsOpenStrangerFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // As with the nearby flag, the view receives the unparsed reply.
                userPrivateInfoView.getIsOpenStrangerSuccess(jsonObject);
            }
        });
    }

    @Override
    public void setIsOpenStranger(int isOpenStranger) {
        // The flag value is sent unchanged, and the success callback carries no data.
        baseRequestModel.setIsOpenStranger(isOpenStranger, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                userPrivateInfoView.setIsOpenStrangerFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                userPrivateInfoView.setIsOpenStrangerSuccess();
            }
        });
    }
}
