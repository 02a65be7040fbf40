/*
 * Loads one page of wallet entries through the shared request model's getMoneyList. It gives
 * WalletDetailsView a list of WalletDetails plus a Page. The reply's "list" array and "page"
 * object are each optional. The latest results are kept in the fields and rebuilt on every
 * successful reply.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.WalletDetails;
import com.pririren.yunyue.newview.WalletDetailsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletDetailsPresenterImpl implements WalletDetailsPresenter {

    private WalletDetailsView walletDetailsView;
    private BaseRequestModelImpl baseRequestModel;
    /**
     * The page info and entries from the most recent reply; they are replaced at the start of each
     * onSuccess.
     */
    private Page mPage;
    private List<WalletDetails> dataList;

    public WalletDetailsPresenterImpl(WalletDetailsView walletDetailsView1) {
        walletDetailsView = walletDetailsView1;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getWalletDetails(int nowPage) {
        // nowPage is passed to the model unchanged.
        baseRequestModel.getMoneyList(nowPage, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                walletDetailsView.getWalletDetailsFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Starting from an empty list and a new Page means a reply missing either key
                    // still gives the view non-null values.
                    dataList = new ArrayList<>();
                    mPage = new Page();
                    if (jsonObject.has("list")) {
                        JSONArray list = jsonObject.getJSONArray("list");
                        // The TypeToken keeps WalletDetails as the element type for Gson; a plain
                        // List class would produce untyped maps.
                        dataList = new Gson().fromJson(list.toString(), new TypeToken<List<WalletDetails>>() {
                        }.getType());
                    }
                    if (jsonObject.has("page")) {
                        JSONObject jsonPage = jsonObject.getJSONObject("page");
                        // Gson fills Page from the "page" object by field name, and fields absent
                        // from the JSON keep their defaults.
                        mPage = new Gson().fromJson(jsonPage.toString(), Page.class);
                    }
                    walletDetailsView.getWalletDetailsSuccess(dataList, mPage);
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    walletDetailsView.getWalletDetailsSuccess(dataList, mPage);
                }
            }
        });
    }
}
