/*
 * Loads wallet data for WalletView through the shared request model: the user's account and the
 * withdrawal status. getUserAccountDetails turns the reply's "account" object into an AccountValue
 * with Gson. getWithDrawStatus passes the raw reply JSONObject to the view to read. Model errors
 * reach the view unchanged.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.AccountValue;
import com.pririren.yunyue.newview.WalletView;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletPresenterImpl implements WalletPresenter {

    private WalletView walletView;
    private BaseRequestModelImpl baseRequestModel;

    public WalletPresenterImpl(WalletView walletView1) {
        walletView = walletView1;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getUserAccountDetails() {
        baseRequestModel.getUserAccountDetail(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                walletView.getUserAccountDetailsFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                try {
                    if (jsonObject.has("account")) {
                        // getJSONObject throws when "account" holds something other than an
                        // object, which ends in the JSON_ERROR failure below.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("account");
                        AccountValue accountValue = new Gson().fromJson(jsonObject1.toString(), AccountValue.class);
                        walletView.getUserAccountDetailsSuccess(accountValue);

                    }
                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    walletView.getUserAccountDetailsFail(BaseRequestModelImpl.error("JSON_ERROR", "解析异常"));
                }
            }
        });
    }

    @Override
    public void getWithDrawStatus() {
        baseRequestModel.getWithDrawStatus(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                walletView.getWithDrawStatusFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // No keys are read here, so only the view depends on the layout of the reply.
                walletView.getWithDrawStatusSuccess(jsonObject);
            }
        });
    }

}
