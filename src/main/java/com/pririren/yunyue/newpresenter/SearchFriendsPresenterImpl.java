/*
 * Runs a paged friend search through the shared request model and hands the results to
 * SearchFriendsView. getSearchFriendsList sends the keyword and page number. The callback either
 * passes the model's ErrorValue on to the view, or uses Gson to turn the JSON reply into a list of
 * UserDetailValue and a Page. The parsed list and page are kept in the two fields and rebuilt on
 * every successful reply.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.newview.SearchFriendsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFriendsPresenterImpl implements SearchFriendsPresenter {

    private SearchFriendsView searchFriendsView;
    private BaseRequestModelImpl baseRequestModel;
    /**
     * The page info and user list from the most recent successful reply; both are reset at the
     * start of each onSuccess.
     */
    private Page mPage;
    private List<UserDetailValue> dataList;

    public SearchFriendsPresenterImpl(SearchFriendsView searchFriendsView) {
        this.searchFriendsView = searchFriendsView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getSearchFriendsList(String searchKeyword, int nowPage) {
        baseRequestModel.postSearchFriendsList(searchKeyword, nowPage, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                searchFriendsView.getSearchFriendsFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    // Starting from an empty list and a new Page means a reply without "userList"
                    // or "page" still gives the view non-null values, not null or the previous
                    // search's data.
                    dataList = new ArrayList<>();
                    mPage = new Page();
                    if (jsonObject.has("userList")) {
                        JSONArray userListArray = jsonObject.getJSONArray("userList");
                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds UserDetailValue objects rather than untyped maps.
                        dataList = new Gson().fromJson(userListArray.toString(), new TypeToken<List<UserDetailValue>>() {
                        }.getType());
                    }

                    if (jsonObject.has("page")) {
                        JSONObject pageObject = jsonObject.getJSONObject("page");
                        mPage = new Gson().fromJson(pageObject.toString(), Page.class);
                    }

                    searchFriendsView.getSearchFriendsSuccess(dataList, mPage);

                } catch (JSONException jsonException) {
                    // getJSONArray and getJSONObject throw when a present key holds the wrong JSON
                    // type; in that case the view gets a JSON_ERROR failure instead of a success.
                    jsonException.printStackTrace();
                    searchFriendsView.getSearchFriendsFail(BaseRequestModelImpl.error("JSON_ERROR", "解析异常"));
                }

            }
        });
    }
}
