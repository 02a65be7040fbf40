/*
 * Drives the bank card screen: getWithDrawList fetches the bank card list and deleteBankCard
 * removes one card, both through the shared request model singleton. Each request reports back
 * through its own pair of success and failure methods on the view given to the constructor. The
 * two calls share no state besides the view and the model, so they can be issued in any order.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.BankCardValue;
import com.pririren.yunyue.newview.WithDrawView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WithDrawPresenterImpl implements WithDrawPresenter {
    private WithDrawView withDrawView;
    private BaseRequestModelImpl requestModel;

    public WithDrawPresenterImpl(WithDrawView view) {
        this.withDrawView = view;
        requestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getWithDrawList() {
        // Requests the bank card list rather than withdrawals, decoding the "bankList" array into
        // BankCardValue items. A response without that key produces no view callback.
        requestModel.getWithDrawBankList(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                withDrawView.getListFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    if (object.has("bankList")) {
                        JSONArray jsonArray = object.getJSONArray("bankList");
                        Gson gson = new Gson();
                        List<BankCardValue> listRows = gson.fromJson(jsonArray.toString(),
                                new TypeToken<List<BankCardValue>>() {}.getType());
                        withDrawView.getListSuccess(listRows);
                    }
                } catch (Exception e) {
                    // Decoding errors reach the view as a list failure with a fixed message.
                    ErrorValue errorValue = new ErrorValue();
                    errorValue.setMessage("json解析异常");
                    withDrawView.getListFail(errorValue);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void deleteBankCard(String id) {
        requestModel.postDeleteBankCard(id, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                withDrawView.deleteBankFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // Any successful response counts as a deletion; its body is not inspected.
                withDrawView.deleteBankSuccess();
            }
        });
    }
}
