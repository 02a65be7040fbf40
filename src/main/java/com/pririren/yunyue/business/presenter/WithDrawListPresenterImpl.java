/*
 * Loads withdrawal records page by page and routes each outcome to a different view method,
 * depending on whether page is 1. The first page either fills the screen or shows it empty, while
 * later pages either append or signal the end. A malformed reply is handled the same way as an
 * empty one.
 */
package com.pririren.yunyue.business.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.business.model.BusinessRequestModelImpl;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.business.values.WithdrawItemValues;
import com.pririren.yunyue.business.view.WithdrawListView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithDrawListPresenterImpl implements WithDrawListPresenter {
    private WithdrawListView view;
    private BusinessRequestModelImpl model;

    public WithDrawListPresenterImpl(WithdrawListView view) {
        this.view = view;
        model = BusinessRequestModelImpl.getInstance();
    }

    @Override
    public void getWithdrawList(final int page) {

        model.getWithdrawList(page, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue statusValues) {
                if (page != 1) view.getMoreFail(statusValues);
                else {
                    view.showFailView(statusValues);
                }

            }

            @Override
            public void onSuccess(JSONObject object) {
                Gson gson=new Gson();
                List<WithdrawItemValues> mList;
                // optJSONArray returns null instead of throwing when the key is missing or is not
                // an array, and that null falls into the no-data branch.
                JSONArray array = object.optJSONArray("commission_withdraw_list");
                try {
                    if (array != null && array.length() != 0) {
                        mList = gson.fromJson(array.toString(), new TypeToken<List<WithdrawItemValues>>() {
                        }.getType());
                        Page mPage = null;
                        if (object.has("page")){
                            JSONObject mParse=object.getJSONObject("page");
                            mPage = gson.fromJson(mParse.toString(),Page.class);
                        }

                        // Only the first page passes Page to the view; later pages pass just the
                        // items.
                        if (page==1){
                            view.initData(mList,mPage);
                        }else {
                            view.loadMoreData(mList);
                        }

                    }else{
                        // Example: page 1 with an empty list shows the no-data view, while page 3
                        // with an empty list shows no more data.
                        if (page==1) view.showNoDataView();
                        else view.showNoMoreData();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any parse exception gets the same handling as an empty reply, split by page
                    // number in the same way.
                    if (page==1) view.showNoDataView();
                    else view.showNoMoreData();
                }

            }
        });


    }
}
