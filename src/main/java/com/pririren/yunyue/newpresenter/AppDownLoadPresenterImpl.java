/*
 * Looks up a download link by ad name. It requests the ad list from the request model, parses the
 * daList array into AdValue objects with Gson, and reports the link of the first entry whose name
 * matches. If the array is missing or empty, or no name matches, the view receives no call at all.
 * Only a request error reaches getUrlFailed.
 */
package com.pririren.yunyue.newpresenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.AdValue;
import com.pririren.yunyue.newview.AppDownloadView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppDownLoadPresenterImpl implements AppDownLoadPresenter {
    private AppDownloadView view;
    private BaseRequestModelImpl model;

    public AppDownLoadPresenterImpl(AppDownloadView view) {
        this.view=view;
        model=BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getAppDownUrl(final String ad_name) {
        model.getAdList(7, 0, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONArray daList = data.optJSONArray("daList");
                // A missing daList becomes an empty list here, which the size check below then
                // turns into a silent return.
                List<AdValue> mList = daList == null ? new ArrayList<AdValue>() : new Gson().<List<AdValue>>fromJson(daList.toString(), new TypeToken<List<AdValue>>() {
                }.getType());
                if (mList==null||mList.size()==0)
                    return;
                for (AdValue adValue : mList) {
                    // TextUtils.equals treats two nulls as equal, so a null ad_name matches an
                    // entry with no name. The break stops a later entry with the same name from
                    // triggering a second callback.
                    if (TextUtils.equals(ad_name,adValue.getAd_name())){
                        view.getUrlSuccess(adValue.getAd_link());
                        break;
                    }
                }
            }

            @Override
            public void onError(ErrorValue errorV) {
                view.getUrlFailed(errorV);
            }
        });
    }
}
