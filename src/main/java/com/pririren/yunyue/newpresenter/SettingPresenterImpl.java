/*
 * Sends the logout request through the shared request model and tells SettingView how it went. The
 * reply body is ignored, so userLogOutSuccess only means the model reported no error. Errors reach
 * the view through getFail exactly as the model supplied them.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.SettingView;

import org.json.JSONObject;

public class SettingPresenterImpl implements SettingPresenter {

    private SettingView settingView;
    private BaseRequestModelImpl requestModel;

    public SettingPresenterImpl(SettingView settingView) {
        this.settingView = settingView;
        requestModel = BaseRequestModelImpl.getInstance();
    }


    @Override
    public void userLogOut() {
        requestModel.userLogOut(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                settingView.getFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                settingView.userLogOutSuccess();
            }
        });
    }
}
