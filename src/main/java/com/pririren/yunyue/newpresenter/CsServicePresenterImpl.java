/*
 * Fetches two lists for a CServiceView through the shared request model: the entries under
 * "serviceList" and the banner ads under "daList". Each request is independent and reports to its
 * own pair of success and failure callbacks.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.AdValue;
import com.pririren.yunyue.newvalue.CsServiceValues;
import com.pririren.yunyue.newview.CServiceView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CsServicePresenterImpl implements CsServicePresenter {
    private CServiceView cServiceView;
    private BaseRequestModelImpl baseRequestModel;

    public CsServicePresenterImpl(CServiceView cServiceView) {
        this.cServiceView = cServiceView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getCsServiceList() {
        baseRequestModel.getCsServiceList(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                // Failures hand the model's ErrorValue to the view.
                cServiceView.getCServiceListFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Without a "serviceList" key neither view callback fires, and any exception
                    // while reading or parsing is only printed, so the view is told nothing either
                    // way.
                    if (jsonObject.has("serviceList")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("serviceList");
                        // Gson needs the TypeToken to know the element type, because a plain List
                        // class carries no generic type at runtime.
                        List<CsServiceValues> dataList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<CsServiceValues>>() {
                        }.getType());
                        cServiceView.getCServiceListSuccess(dataList);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getBannerList() {
        baseRequestModel.getAdList(3, 0, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                cServiceView.getBannerListFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                JSONArray daList = jsonObject.optJSONArray("daList");
                // A missing "daList" array becomes an empty list, so getBannerListSuccess is still
                // called and never receives null.
                List<AdValue> mList = daList == null ? new ArrayList<AdValue>() : new Gson().<List<AdValue>>fromJson(daList.toString(), new TypeToken<List<AdValue>>() {
                }.getType());
                cServiceView.getBannerListSuccess(mList);
            }
        });
    }
}
