/*
 * Loads one page of withdrawal records and passes them, with optional paging data, to the list
 * view. getWithDrawList hands the page number to the shared request model. The callback sends
 * server errors to getFail. On success it decodes the "withdrawList" array and the "page" entry
 * with a single Gson instance.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.WithDrawValue;
import com.pririren.yunyue.newview.WithDrawListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithDrawListPresenterImpl implements WithDrawListPresenter {
    private WithDrawListView withDrawListView;
    private BaseRequestModelImpl requestModel;

    public WithDrawListPresenterImpl(WithDrawListView view) {
        requestModel = BaseRequestModelImpl.getInstance();
        this.withDrawListView = view;
    }

    @Override
    public void getWithDrawList(int nowPage) {
        requestModel.getWithDrawList(nowPage, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                withDrawListView.getFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // With no "withdrawList" key, the view receives no callback at all.
                    if (object.has("withdrawList")) {
                        JSONArray jsonArray = object.getJSONArray("withdrawList");
                        Gson gson = new Gson();
                        ArrayList<WithDrawValue> listRows = gson.fromJson(jsonArray.toString(),
                                new TypeToken<List<WithDrawValue>>() {}.getType());
                        // page stays null when the response has no "page" entry, so getListSuccess
                        // must accept a null Page.
                        Page page = null;
                        if (object.has("page")) {
                            page = gson.fromJson(object.getString("page").toString(), Page.class);
                        }
                        withDrawListView.getListSuccess(listRows, page);
                    }
                } catch (Exception e) {
                    // A decoding exception is only printed, and the view gets no callback.
                    e.printStackTrace();
                }
            }
        });
    }
}
