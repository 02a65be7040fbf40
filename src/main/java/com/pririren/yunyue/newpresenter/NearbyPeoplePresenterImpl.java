/*
 * Requests one page of nearby users for a given position and gender filter, and reports the result
 * to the view. All four arguments go to postNearByPeopleList unchanged. The success callback
 * resets dataList and page, fills them from the userList and page keys with Gson, and passes both
 * on. JSON errors and request errors both reach getNearbyPeopleListFail.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.newview.NearbyPeopleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：附近的人
 */
public class NearbyPeoplePresenterImpl implements NearbyPeoplePresenter {

    private NearbyPeopleView nearbyPeopleView;
    private BaseRequestModelImpl baseRequestModel;
    /**
     * Overwritten on each successful reply and handed to the view as the same instance.
     */
    private List<UserDetailValue> dataList;
    private Page page;

    public NearbyPeoplePresenterImpl(NearbyPeopleView nearbyPeopleView) {
        this.nearbyPeopleView = nearbyPeopleView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getNearbyPeopleList(int num, double latitude, double longitude, int gender) {
        baseRequestModel.postNearByPeopleList(num,latitude,longitude,gender,new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                nearbyPeopleView.getNearbyPeopleListFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // Resetting here keeps a reply without userList or page from showing the
                    // previous query's people.
                    dataList = new ArrayList<>();
                    page = new Page();
                    if (response.has("userList")) {
                        //获取结果返回的json中的userList数组
                        JSONArray jsonArray = response.getJSONArray("userList");
                        dataList = new Gson().fromJson(jsonArray.toString(), new TypeToken<List<UserDetailValue>>() {
                        }.getType());
                    }
                    if (response.has("page")){
                        //获取结果返回的json中的page参数
                        JSONObject jsonObject = response.getJSONObject("page");
                        page = new Gson().fromJson(jsonObject.toString(), Page.class);
                    }
                    nearbyPeopleView.getNearbyPeopleListSuccess(dataList,page);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error reaches the view through the same method as a network error,
                    // marked with a JSON_ERROR code.
                    nearbyPeopleView.getNearbyPeopleListFail(BaseRequestModelImpl.error("JSON_ERROR", "解析异常"));
                }
            }
        });
    }
}
