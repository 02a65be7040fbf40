/*
 * Fetches one red packet's data through the request model's receiveRedPacket call and maps the
 * whole JSON response with Gson onto a RedPacketValue for RedDetailView. Request errors are passed
 * to the view's failure method.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.RedPacketValue;
import com.pririren.yunyue.newview.RedDetailView;

import org.json.JSONObject;

public class RedDetailPresenterImpl implements RedDetailPresenter {
    private RedDetailView view;
    private BaseRequestModelImpl requestModel;

    public RedDetailPresenterImpl(RedDetailView view) {
        this.view = view;
        requestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getRedDetail(int redpacket_id) {
        // Sends redpacket_id unchanged to receiveRedPacket, the only request this presenter makes.
        BaseRequestModelImpl.getInstance().receiveRedPacket(redpacket_id,
                new HttpRequestCallBack() {
                    @Override
                    public void onError(ErrorValue error) {
                        view.getRedPacketDataFailure(error);
                    }

                    @Override
                    public void onSuccess(JSONObject success) {
                        // The entire response is mapped, so RedPacketValue's fields must match the
                        // top-level keys; a Gson parse failure here is not caught and propagates
                        // out of onSuccess.
                        RedPacketValue redPacketValue = new Gson().fromJson(
                                success.toString(),
                                new TypeToken<RedPacketValue   >() {
                                }.getType()
                        );
                        view.getRedPacketDataSuccess(redPacketValue);
                    }
                });
    }

}
