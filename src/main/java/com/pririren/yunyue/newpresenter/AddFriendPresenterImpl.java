/*
 * Fetches two friend-suggestion lists through the request model, parses each with Gson and hands
 * it to an AddFriendsView. Each request replaces its own list field when the reply arrives:
 * getHotFriendsList fills dataList from the reply's userList array as UserDetailValue objects, and
 * getMaybeFriendsList fills dataList2 from its list array as MayBeFriendsValue objects. If the
 * array is absent or is not an array, the success call still happens, with an empty list. Only a
 * request error reaches the fail methods.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.MayBeFriendsValue;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.newview.AddFriendsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddFriendPresenterImpl implements AddFriendPresenter {
    private AddFriendsView addFriendsView;
    private BaseRequestModelImpl baseRequestModel;
    private List<UserDetailValue> dataList;
    private List<MayBeFriendsValue> dataList2;

    public AddFriendPresenterImpl(AddFriendsView addFriendsView) {
        this.addFriendsView = addFriendsView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }
    @Override
    public void getHotFriendsList() {
        baseRequestModel.postHotFriendList(new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // Reset first so that a reply without the key, or one that fails at
                    // getJSONArray, yields an empty list rather than the previous reply's data.
                    dataList=new ArrayList<>();
                    if (data.has("userList")){
                        JSONArray jsonArray = data.getJSONArray("userList");

                        Gson gson = new Gson();
                        // Gson maps each array element onto a UserDetailValue by field name, and
                        // the result replaces the empty list.
                        dataList=gson.fromJson(jsonArray.toString(), new TypeToken<List<UserDetailValue>>(){}.getType());
                    }
                    addFriendsView.getHotFriendsSuccess(dataList);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Example: if userList holds a string instead of an array, getJSONArray throws
                    // and the view receives the empty list created above.
                    addFriendsView.getHotFriendsSuccess(dataList);
                }
            }

            @Override
            public void onError(ErrorValue errorV) {
                addFriendsView.getHotFriendsFail(errorV);
            }
        });
    }

    @Override
    public void getMaybeFriendsList() {
        baseRequestModel.postMaybeFriendsList(new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // Same reset as in the hot list, here for the list key, so a missing array
                    // still gives the view an empty list.
                    dataList2=new ArrayList<>();
                    if (data.has("list")){
                        JSONArray jsonArray = data.getJSONArray("list");
                        Gson gson = new Gson();
                        dataList2=gson.fromJson(jsonArray.toString(), new TypeToken<List<MayBeFriendsValue>>(){}.getType());
                    }
                    addFriendsView.getMaybeFriendsSuccess(dataList2);
                } catch (JSONException e) {
                    e.printStackTrace();
                    addFriendsView.getMaybeFriendsSuccess(dataList2);
                }
            }

            @Override
            public void onError(ErrorValue errorV) {

                addFriendsView.getMaybeFriendsFail(errorV);
            }
        });
    }
}
