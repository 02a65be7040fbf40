/*
 * Loads one page of level-point records for the view. The model's success callback resets the
 * dataList and mPage fields, fills them from the list and page keys of the reply with Gson, and
 * passes both to the view. Request errors are forwarded unchanged.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.MyPointsValues;
import com.pririren.yunyue.newview.MyLevelPointsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：我的等级点
 */
public class MyLevelPointsPresenterImpl implements MyLevelPointsPresenter {
    private BaseRequestModelImpl baseRequestModel;
    private MyLevelPointsView myLevelPointsListView;
    /**
     * Replaced on every successful reply, and the view receives this same list instance.
     */
    private List<MyPointsValues> dataList;
    private Page mPage;

    public MyLevelPointsPresenterImpl(MyLevelPointsView myLevelPointsListView) {
        this.myLevelPointsListView = myLevelPointsListView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }
    @Override
    public void getMyLevelPointsList(int num) {
        baseRequestModel.getMyLevelPointsList(num,new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                myLevelPointsListView.getMyLevelPointsFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // The reset comes before parsing, so a reply without list or page yields an
                    // empty list and a default Page instead of the previous call's values.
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
                    myLevelPointsListView.getMyLevelPointsListSuccess(dataList,mPage);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // The failure path builds its error through BaseRequestModelImpl.error with a
                    // JSON_ERROR code.
                    myLevelPointsListView.getMyLevelPointsFailed(BaseRequestModelImpl.error("JSON_ERROR", "解析异常"));
                }
            }
        });

    }
}
