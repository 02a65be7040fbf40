/*
 * Loads the user's contract through a BusinessRequestModelImpl created by this presenter and
 * passes the contract name and its HTML text to the view. A request error goes straight to
 * getDataFailure. On success, both "contract_name" and "html" are read before getDataSucceed is
 * called, so the view receives the two values together.
 */
package com.pririren.yunyue.business.presenter;

import com.pririren.yunyue.business.model.BusinessRequestModelImpl;
import com.pririren.yunyue.business.view.CompactView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class CompactPresenterImpl implements CompactPresenter {

    private CompactView view;
    private BusinessRequestModelImpl businessRequestModel = new BusinessRequestModelImpl();

    public CompactPresenterImpl(CompactView view) {
        this.view = view;
    }

    @Override
    public void getUserContract() {
        businessRequestModel.getUserContract(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue statusValues) {
                view.getDataFailure(statusValues);
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // getString throws JSONException when either key is absent. That case is
                    // handled only by the catch below, and getDataSucceed is skipped.
                    String contract_name =object.getString("contract_name");
                    String html =object.getString("html");
                    view.getDataSucceed(contract_name,html);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
