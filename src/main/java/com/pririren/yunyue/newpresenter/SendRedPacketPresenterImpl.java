/*
 * Sends a red packet through the shared request model and reports the result to SendRedPacketView.
 * All seven arguments go to the model unchanged. On success, the new packet's id is read from the
 * reply's "red" object. A model error, or a reply that cannot be read, ends in a failure callback.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.SendRedPacketView;

import org.json.JSONException;
import org.json.JSONObject;

public class SendRedPacketPresenterImpl implements SendRedPacketPresenter {

    private SendRedPacketView view;
    private BaseRequestModelImpl requestModel;

    public SendRedPacketPresenterImpl(SendRedPacketView view) {
        this.view = view;
        requestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void sendRedPacket(String params, String money, int num, int is_rand, String paspwd, String targetRongCloudUid, String digest) {
        requestModel.sendRedPacket(params, money, num, is_rand, paspwd, targetRongCloudUid, digest, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.sendRedPacketFailure(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // getJSONObject throws JSONException when "red" is absent or is not an object,
                    // which routes to the JSON_ERROR failure below; optInt, by contrast, yields 0
                    // if "id" is missing.
                    JSONObject jsonObject1 = jsonObject.getJSONObject("red");
                    int redId = jsonObject1.optInt("id");
                    view.sendRedPacketSuccess(redId);

                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    view.sendRedPacketFailure(BaseRequestModelImpl.error("JSON_ERROR", "解析异常"));
                }
            }
        });
    }
}
