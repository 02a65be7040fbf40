/*
 * Fetches one supplier's details through the shared model, parses the reply's "supplier" object
 * into SuppliersDetailsValues with Gson, and passes it to the view. Request errors reach the
 * view's fail callback.
 */
package com.pririren.yunyue.business.presenter;

import com.google.gson.Gson;
import com.pririren.yunyue.business.model.BusinessRequestModelImpl;
import com.pririren.yunyue.business.values.SuppliersDetailsValues;
import com.pririren.yunyue.business.view.SuppliersDetailsStatusView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class SuppliersDetailsPresenterImpl implements SuppliersDetailsPresenter {

    private SuppliersDetailsStatusView suppliersDetailsStatusView;

    private BusinessRequestModelImpl businessRequestModel;

    public SuppliersDetailsPresenterImpl(SuppliersDetailsStatusView suppliersDetailsStatusView) {
        this.suppliersDetailsStatusView = suppliersDetailsStatusView;
        businessRequestModel = BusinessRequestModelImpl.getInstance();
    }

    @Override
    public void post_SuppliersDetails(String uid, String sid) {
        businessRequestModel.get_MySuppliersDetails(uid, sid, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue statusValues) {
                suppliersDetailsStatusView.post_SuppliersDetailsStatusFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // A successful reply without a "supplier" key triggers neither view callback, so
                // the view receives no callback at all.
                if (object.has("supplier")){
                    try {
                        JSONObject jsonObject = object.getJSONObject("supplier");
                        // Gson matches keys in the supplier object to SuppliersDetailsValues
                        // fields. Only JSONException is caught, so a Gson parse error escapes
                        // onSuccess.
                        SuppliersDetailsValues suppliersDetailsValues=new Gson().fromJson(jsonObject.toString(),SuppliersDetailsValues.class);
                        suppliersDetailsStatusView.post_SuppliersDetailsStatusSuccess(suppliersDetailsValues);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });


    }
}
