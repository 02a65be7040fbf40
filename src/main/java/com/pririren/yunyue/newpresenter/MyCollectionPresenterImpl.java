/*
 * Loads a page of the user's collected items and deletes single items through the shared request
 * model, then reports results to the view. Each call gives the model an anonymous callback. On a
 * list load, the callback either parses the JSON reply with Gson into MyCollectionValue entries
 * plus optional Page data, or forwards the ErrorValue. Request errors from both calls and parse
 * errors all reach the same getCollectionFail method.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.MyCollectionValue;
import com.pririren.yunyue.newview.MyCollectionView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyCollectionPresenterImpl implements MyCollectionPresenter {
    private BaseRequestModelImpl requestModel;
    private MyCollectionView collectionView;

    public MyCollectionPresenterImpl(MyCollectionView collectionView) {
        requestModel = BaseRequestModelImpl.getInstance();
        this.collectionView = collectionView;
    }

    @Override
    public void getCollectionList(int page) {
        requestModel.getCollectList(page, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                collectionView.getCollectionFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    Gson gson = new Gson();
                    // A missing collectList still counts as success, and the view gets an empty
                    // list instead of null.
                    if (response.has("collectList")) {
                        ArrayList<MyCollectionValue> dataList = gson.fromJson(
                                response.getJSONArray("collectList").toString(),
                                new TypeToken<List<MyCollectionValue>>() {
                                }.getType());
                        // The page stays null unless the reply has a page key, so the view must
                        // accept a null Page in both branches.
                        Page mPage = null;
                        if (response.has("page")) {
                            mPage = gson.fromJson(response.getJSONObject("page").toString(), Page.class);
                        }
                        collectionView.getCollectionListSuccess(mPage, dataList);
                    } else {
                        Page mPage = null;
                        if (response.has("page")) {
                            mPage = gson.fromJson(response.getJSONObject("page").toString(), Page.class);
                        }
                        collectionView.getCollectionListSuccess(mPage, new ArrayList<MyCollectionValue>());
                    }
                } catch (Exception e) {
                    // Any exception raised while parsing, from org.json or from Gson, is turned
                    // into a failure with a fixed message.
                    ErrorValue errorValue = new ErrorValue();
                    errorValue.setMessage("json解析异常");
                    collectionView.getCollectionFail(errorValue);
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void deleteCollection(int id) {
        requestModel.deleteCollect(id, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                collectionView.getCollectionFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject response) {
                // The reply body is not read, so the view learns nothing about which item was
                // removed.
                collectionView.deleteCollectionSuccess();
            }
        });
    }
}
