/*
 * Loads one page of commission details for a day value. It parses the reply into a list, an
 * optional page object and an optional total amount for the view, using a BusinessRequestModelImpl
 * created per presenter. "commission_list" is required: if it is missing, or if any parsing step
 * throws, the view gets a failure with error "JSON_ERROR". A request error goes to the same
 * failure method unchanged.
 */
package com.pririren.yunyue.business.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.business.model.BusinessRequestModelImpl;
import com.pririren.yunyue.business.values.CommissionDetailsValues;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.business.view.CommDetailsListView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 业务层实现类
 * - 佣金明细列表 Activity
 */

public class CommDetailsListPresenterImpl implements CommDetailsListPresenter {

    private CommDetailsListView commDetailsListView;
    private BusinessRequestModelImpl businessRequestModel = new BusinessRequestModelImpl();

    public CommDetailsListPresenterImpl(CommDetailsListView commDetailsListView) {
        this.commDetailsListView = commDetailsListView;
    }

    @Override
    public void getCommDeatails(int day, int page) {
        businessRequestModel.getCommissionList(day, page, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue statusValues) {
                commDetailsListView.getDeatilsFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    Gson gson = new Gson();

                    JSONArray commarray = object.getJSONArray("commission_list");
                    // Gson builds an ArrayList for a List TypeToken, which is what lets this cast
                    // succeed. An empty JSON array gives an empty list, not null.
                    ArrayList<CommissionDetailsValues> list = (ArrayList<CommissionDetailsValues>) gson.fromJson(commarray.toString(), new TypeToken<List<CommissionDetailsValues>>() {
                    }.getType());

                    // This local Page hides the int page argument of getCommDeatails. It stays
                    // null when the reply has no "page" key.
                    Page page = null;
                    if (object.has("page")) {
                        JSONObject pageObject = object.getJSONObject("page");
                        page = gson.fromJson(pageObject.toString(), Page.class);
                    }

                    // Defaults to an empty string, so the view gets a non-null amount even when
                    // the key is absent.
                    String amount_money = "";
                    if (object.has("amount_money")) {
                        amount_money = object.getString("amount_money");
                    }
                    commDetailsListView.getDetailsSuccess(list, page, amount_money);

                } catch (Exception e) {
                    e.printStackTrace();
                    ErrorValue statusValues = new ErrorValue();
                    statusValues.setError("JSON_ERROR");
                    statusValues.setMessage("数据异常");
                    commDetailsListView.getDeatilsFail(statusValues);
                }
            }
        });
    }

}
