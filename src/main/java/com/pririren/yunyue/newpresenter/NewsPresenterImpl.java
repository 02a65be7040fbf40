/*
 * Loads one page of news entries for the view. The success callback resets dataList and mPage,
 * fills them from the yzxList and page keys with Gson, and calls getNewsListSuccess. A JSON error
 * on this path also ends in getNewsListSuccess, with whatever had been parsed by then. Only
 * request errors reach getNewsListFail.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.entity.NewsEntity;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.NewsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：新闻
 */
public class NewsPresenterImpl implements NewsPresenter {
    private NewsView newsView;
    private BaseRequestModelImpl baseRequestModel;
    private ArrayList<NewsEntity> dataList;
    private Page mPage;

    public NewsPresenterImpl(NewsView newsView) {
        this.newsView = newsView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }
    @Override
    public void getNewsList(int num) {
        baseRequestModel.getNewsList(num,new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                newsView.getNewsListFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject response) {
                // The reset happens before the try, so the catch block always has a non-null list
                // and Page to send.
                dataList = new ArrayList<>();
                mPage = new Page();
                try {
                    if (response.has("yzxList")) {
                        //获取结果返回的json中的yzxList数组
                        JSONArray jsonArray = response.getJSONArray("yzxList");
                        dataList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<NewsEntity>>() {
                        }.getType());
                    }
                    if (response.has("page")){
                        //获取结果返回的json中的page参数
                        JSONObject jsonObject = response.getJSONObject("page");
                        mPage = new Gson().fromJson(jsonObject.toString(), Page.class);
                    }
                    newsView.getNewsListSuccess(dataList,mPage);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // For example, if yzxList parses but page is not an object, getJSONObject
                    // throws. The view then gets the parsed news with a default Page.
                    newsView.getNewsListSuccess(dataList,mPage);
                }
            }
        });
    }
}
