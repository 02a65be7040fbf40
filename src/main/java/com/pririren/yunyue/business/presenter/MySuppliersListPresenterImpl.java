/*
 * Fetches a page of suppliers from the endpoint path the caller passes, parses "supplier_list" and
 * "page" with Gson, and reports both to the view. Each reply replaces both fields. A missing key
 * leaves that field's default in place rather than failing.
 */
package com.pririren.yunyue.business.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.business.model.BusinessRequestModelImpl;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.business.values.SuppliersValues;
import com.pririren.yunyue.business.view.MySuppliersListView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySuppliersListPresenterImpl implements MySuppliersListPresenter {
    private BusinessRequestModelImpl baseRequestModel;
    private MySuppliersListView mySuppliersListView;
    private ArrayList<SuppliersValues> dataList;
    private Page mPage;

    public MySuppliersListPresenterImpl(MySuppliersListView mySuppliersListView) {
        this.mySuppliersListView = mySuppliersListView;
        baseRequestModel = BusinessRequestModelImpl.getInstance();
    }
    @Override
    public void getMySuppliersList(int page,String api) {
        // api is forwarded as the endpoint to query; NewStockPresenterImpl calls the same model
        // method with a fixed endpoint.
        baseRequestModel.get_MySuppliersList(page, api,new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue statusValues) {
                mySuppliersListView.v_onGetMySuppliersListFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // These defaults are set before parsing. With no "supplier_list" the view gets an
                // empty list, and with no "page" it gets a Page from its no-arg constructor.
                dataList = new ArrayList<>();
                mPage = new Page();
                try {
                    if (jsonObject.has("supplier_list")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("supplier_list");
                        dataList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<SuppliersValues>>() {
                        }.getType());
                    }
                    if (jsonObject.has("page")) {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("page");
                        mPage = new Gson().fromJson(jsonObject1.toString(), Page.class);
                    }
                    mySuppliersListView.v_onGetMySuppliersListSuccess(dataList, mPage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
