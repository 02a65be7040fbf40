/*
 * Forwards three payment actions, rewarding, recharging and buying a theme, to the shared
 * BaseRequestModelImpl instance. Each request's outcome goes to a matching success or failure
 * method on PayView. The JSON from a successful response reaches the view unparsed, so the view
 * reads any fields itself.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.PayView;

import org.json.JSONObject;

public class PayPresnterImpl implements PayPresnter{
    private PayView payView;
    /**
     * Comes from getInstance, as in every presenter shown here.
     */
    private BaseRequestModelImpl baseRequestModel;

    public PayPresnterImpl(PayView payView) {
        this.payView=payView;
        baseRequestModel=BaseRequestModelImpl.getInstance();
    }

    @Override
    public void reWardPay(int pay_method, double reward, String password, String id) {
        // Arguments go to the model unchanged; pay_method and the amount are not checked here, so
        // any validation is left to the model or server.
        baseRequestModel.rewardPay(pay_method, reward, password, id,new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue error) {
                payView.reWardPayFail(error);
            }

            @Override
            public void onSuccess(JSONObject success) {
                payView.reWardPaySuccess(success);
            }
        });
    }

    @Override
    public void recharge(String price, String password) {
        baseRequestModel.recharge(price, password, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue error) {
                payView.rechargeFailure(error);
            }

            @Override
            public void onSuccess(JSONObject success) {
                payView.rechargeSuccess(success);
            }
        });
    }

    @Override
    public void purchaseTheme(int platform, int theme_id, String password) {
        baseRequestModel.purchaseTheme(platform, theme_id, password, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue error) {
                payView.buyThemeFailure(error);
            }

            @Override
            public void onSuccess(JSONObject success) {
                payView.buyThemeSuccess(success);
            }
        });
    }
}
