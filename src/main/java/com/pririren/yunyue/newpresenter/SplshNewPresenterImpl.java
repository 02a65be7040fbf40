/*
 * Loads ads for SplshView through the shared request model's getAdList. The reply's "daList" array
 * is turned into AdValue objects with Gson. Model errors are handed to the view's banner failure
 * callback unchanged.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.AdValue;
import com.pririren.yunyue.newview.SplshView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplshNewPresenterImpl implements SplshNewPresenter {

    private SplshView splshView;
    private BaseRequestModelImpl baseRequestModel;

    public SplshNewPresenterImpl(SplshView splshView1) {
        splshView=splshView1;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getSplshUrl() {
        baseRequestModel.getAdList(8,0, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                splshView.getBannerListFailed(errorValue);

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // optJSONArray returns null when "daList" is missing or is not an array; parsing
                // "[]" in that case gives the view an empty list instead of null, and no
                // JSONException can arise here.
                JSONArray daList = jsonObject.optJSONArray("daList");
                List<AdValue> mList = new Gson().fromJson(daList == null ? "[]" : daList.toString(), new TypeToken<List<AdValue>>(){}.getType());
                splshView.getBannerListSuccess(mList);
            }
        });
    }

}
