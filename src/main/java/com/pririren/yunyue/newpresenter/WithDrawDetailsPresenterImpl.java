/*
 * Fetches one withdrawal record by id and hands it to the view. getDetails sends the id through
 * the shared request model singleton. The callback either forwards the server's error or decodes
 * the response's "withdraw" object into a WithDrawValue with Gson.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.WithDrawValue;
import com.pririren.yunyue.newview.WithDrawDetailsView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WithDrawDetailsPresenterImpl implements WithDrawDetailsPresenter {
    private WithDrawDetailsView detailsView;
    private BaseRequestModelImpl requestModel;

    public WithDrawDetailsPresenterImpl(WithDrawDetailsView view) {
        this.detailsView = view;
        requestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getDetails(String wid) {
        Map<String, Object> params = new HashMap<>();
        // The record id goes to the server under the key "id".
        params.put("id", wid);
        requestModel.withDrawDetails(params, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                detailsView.getDetailsFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // When the response has no "withdraw" key, neither view callback runs, so the
                    // view gets no reply to that request.
                    if (object.has("withdraw")) {
                        JSONObject withobject = object.getJSONObject("withdraw");
                        WithDrawValue values = new Gson().fromJson(withobject.toString(), WithDrawValue.class);
                        detailsView.getDetailsSuccess(values);
                    }
                } catch (Exception e) {
                    // Any exception from decoding, or from the view's success handler, lands here
                    // and reaches the view as a failure with a fixed message.
                    ErrorValue errorValue = new ErrorValue();
                    errorValue.setMessage("json解析异常");
                    detailsView.getDetailsFail(errorValue);
                    e.printStackTrace();
                }
            }
        });
    }
}
