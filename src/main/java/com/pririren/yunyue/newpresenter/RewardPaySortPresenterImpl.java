/*
 * Loads a single, unpaged list through the parameterless getRewardList overload and maps its
 * "list" array onto RewardPaySortValues for RewardPaySortView. Both request errors and parse
 * problems end in the view's getPayFail method.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.RewardPaySortValues;
import com.pririren.yunyue.newview.RewardPaySortView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RewardPaySortPresenterImpl implements RewardPaySortPresenter {
    private RewardPaySortView sortView;
    private BaseRequestModelImpl requestModel;
    public RewardPaySortPresenterImpl(RewardPaySortView view) {
        this.sortView = view;
        requestModel = BaseRequestModelImpl.getInstance();

    }

    @Override
    public void getSortList() {
        requestModel.getRewardList(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue error) {
                sortView.getPayFail(error);
            }

            @Override
            public void onSuccess(JSONObject success) {
                try {
                    Gson gson = new Gson();
                    // getJSONArray throws if "list" is missing or not an array, which sends
                    // control to the catch block.
                    JSONArray array = success.getJSONArray("list");
                    List<RewardPaySortValues> listRows = gson.fromJson(array.toString(), new TypeToken<List<RewardPaySortValues>>() {
                    }.getType());
                    sortView.getPaySuccess(listRows);

                } catch (Exception e) {
                    // A fresh ErrorValue with a fixed message is built so the view handles a bad
                    // response through the same getPayFail path as a request error.
                    ErrorValue errorValue = new ErrorValue();
                    errorValue.setMessage("json解析异常");
                    sortView.getPayFail(errorValue);
                    e.printStackTrace();
                }

            }
        });
    }
}
