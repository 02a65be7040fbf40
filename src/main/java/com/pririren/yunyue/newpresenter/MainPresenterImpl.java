/*
 * Sends the keep-online and SDK version requests through the request model and forwards the
 * results to MainView. Both requests report errors through the same onFail, so that callback alone
 * does not say which request failed. The version response is parsed whole into
 * AndroidSdkVersionValues.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.AndroidSdkVersionValues;
import com.pririren.yunyue.newview.MainView;

import org.json.JSONObject;

public class MainPresenterImpl implements MainPresenter {


    private MainView mainView;
    /**
     * Initialized at its declaration, so it is ready before the constructor body runs.
     */
    private BaseRequestModelImpl requestModel = BaseRequestModelImpl.getInstance();


    public MainPresenterImpl(MainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void keepOnline() {
        requestModel.keepOnLine(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                mainView.onFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                mainView.onSuccess();
            }
        });
    }

    @Override
    public void getSdkVersion() {
        requestModel.getSdkVersion(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                mainView.onFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // If parsing fails, the exception is printed and the view receives neither
                // onSdkSuccess nor onFail.
                try {
                    Gson gson = new Gson();
                    AndroidSdkVersionValues sdkVersionValues = gson.fromJson(jsonObject.toString(),AndroidSdkVersionValues.class);
                    mainView.onSdkSuccess(sdkVersionValues);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
