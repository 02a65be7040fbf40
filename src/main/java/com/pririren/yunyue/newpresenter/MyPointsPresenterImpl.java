/*
 * Loads one page of score records and sends a daily sign-in through the shared request model. The
 * list callback resets dataList and mPage, fills them from the list and page keys with Gson, and
 * hands both to the view. Sign-in passes the raw reply to the view without parsing it. Errors from
 * either request go to that request's own failure method on the view.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.MyPointsValues;
import com.pririren.yunyue.newview.MyPointsListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：积分明细
 */
public class MyPointsPresenterImpl implements MyPointsPresenter {
    private BaseRequestModelImpl baseRequestModel;
    private MyPointsListView myPointsListView;
    /**
     * Rebuilt on every successful list reply, and the view holds the same instance afterwards.
     */
    private List<MyPointsValues> dataList;
    private Page mPage;

    public MyPointsPresenterImpl(MyPointsListView myPointsListView) {
        this.myPointsListView = myPointsListView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }
    @Override
    public void getMyPointsList(int num) {
        baseRequestModel.getScoreList(num,new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                myPointsListView.getMyPointsFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // The reset makes a reply without list give an empty list, and a reply without
                    // page give a default Page.
                    dataList = new ArrayList<>();
                    mPage = new Page();
                    if (response.has("list")) {
                        //获取结果返回的json中的list数组
                        JSONArray jsonArray = response.getJSONArray("list");
                        dataList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<MyPointsValues>>() {
                        }.getType());
                    }
                    if (response.has("page")){
                        //获取结果返回的json中的page参数
                        JSONObject jsonObject = response.getJSONObject("page");
                        mPage = new Gson().fromJson(jsonObject.toString(), Page.class);
                    }
                    myPointsListView.getMyPointsListSuccess(dataList,mPage);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure is reported through the same getMyPointsFailed path as a
                    // request error, with a JSON_ERROR code.
                    myPointsListView.getMyPointsFailed(BaseRequestModelImpl.error("JSON_ERROR", "解析异常"));
                }
            }
        });

    }

    @Override
    public void signIn() {
        baseRequestModel.postSignIn(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                myPointsListView.postSignInFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject response) {
                // The unparsed JSONObject goes to the view, so reading fields from the sign-in
                // result is left to the view.
                myPointsListView.postSignInSuccess(response);
            }
        });
    }
}
