/*
 * Fetches version data through the shared request model's getSdkVersion and passes it to
 * UpgradeView. Model errors reach the view unchanged through getAppVersionFail.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.AndroidSdkVersionValues;
import com.pririren.yunyue.newview.UpgradeView;

import org.json.JSONObject;

public class UpgradePresenterImpl implements UpgradePresenter {

    private UpgradeView upgradeView;
    private BaseRequestModelImpl baseRequestModel;

    public UpgradePresenterImpl(UpgradeView upgradeView1) {
        upgradeView = upgradeView1;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getAppVersion() {
        baseRequestModel.getSdkVersion(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                upgradeView.getAppVersionFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                Gson gson=new Gson();
                // The whole reply is mapped to AndroidSdkVersionValues, not a nested key. Fields
                // missing from the JSON keep their default values, so the view can receive an
                // object with nulls or zeros rather than a failure.
                AndroidSdkVersionValues androidSdkVersionValues=gson.fromJson(jsonObject.toString(),AndroidSdkVersionValues.class);
                upgradeView.getAppVersionSuccess(androidSdkVersionValues);
            }
        });
    }
}
