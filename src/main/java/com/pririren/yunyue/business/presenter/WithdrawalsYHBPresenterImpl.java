/*
 * Sends a withdrawal request with an amount and a password and reports the result to the view,
 * passing the apply time from the reply on success.
 */
package com.pririren.yunyue.business.presenter;

import com.pririren.yunyue.business.model.BusinessRequestModelImpl;
import com.pririren.yunyue.business.view.WithdrawalsYHBView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;

import org.json.JSONObject;

public class WithdrawalsYHBPresenterImpl implements WithdrawalsYHBPresenter{

    private BusinessRequestModelImpl model;
    private WithdrawalsYHBView withdrawalsYHBView;

    public WithdrawalsYHBPresenterImpl(WithdrawalsYHBView withdrawalsYHBView) {
        // Builds its own BusinessRequestModelImpl with new, where the other presenters here use
        // getInstance().
        this.model = new BusinessRequestModelImpl();
        this.withdrawalsYHBView = withdrawalsYHBView;
    }

    @Override
    public void withdraw(String money, String psw) {
        model.withDraw(money, psw, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue statusValues) {
                withdrawalsYHBView.withDrawFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // Any onSuccess counts as a completed withdrawal. The reply's record carries the
                // time it is expected to arrive.
                JSONObject withdraw = object.optJSONObject("commission_withdraw");
                // Falls back to 0 when "commission_withdraw" is absent, and optLong also gives 0
                // when "apply_time" is missing or not numeric.
                withdrawalsYHBView.withDrawSuccess(withdraw == null ? 0 : withdraw.optLong("apply_time"));
            }
        });
    }
}
