/*
 * Fetches one page of reward records via the shared request model's getRewardList and turns the
 * response into a list of RewardDetails plus a Page for RewardDetailsView. Missing parts of the
 * response fall back to empty values rather than errors.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.RewardDetails;
import com.pririren.yunyue.newview.RewardDetailsView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RewardDetailsPresenterImpl implements RewardDetailsPresenter {
    private RewardDetailsView rewardDetailsView;
    private BaseRequestModelImpl baseRequestModel;
    /**
     * Both fields are replaced on every successful response, so they hold only the most recent
     * page, not an accumulated list.
     */
    private List<RewardDetails> dataList;
    private Page mPage;

    public RewardDetailsPresenterImpl(RewardDetailsView rewardDetailsView) {
        this.rewardDetailsView=rewardDetailsView;
        baseRequestModel=BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getRewardDetails(int currentPage) {
        baseRequestModel.getRewardList(currentPage, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue error) {
                rewardDetailsView.getRewardDetailsFailed(error);
            }

            @Override
            public void onSuccess(JSONObject success) {
                try {
                    dataList=new ArrayList<>();
                    mPage=new Page();
                    // Checking with optJSONArray first means getJSONArray cannot throw for a
                    // missing or non-array key; without "rewardList" the view gets the empty list
                    // created above.
                    if (success.optJSONArray("rewardList")!=null){
                        JSONArray jsonArray=success.getJSONArray("rewardList");
                        dataList=new Gson().fromJson(jsonArray.toString(),new TypeToken<List<RewardDetails>>(){}.getType());
                    }
                    // The same guard applies to "page": if it is absent, the view receives the
                    // newly constructed Page.
                    if (success.optJSONObject("page")!=null){
                        mPage=new Gson().fromJson(success.getJSONObject("page").toString(),Page.class);
                    }
                    rewardDetailsView.getRewardDetailsSuccess(dataList, mPage);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
