/*
 * Requests the bank list through the request model and hands the raw JSON reply to a BankListView
 * without parsing it, so the view has to read the reply's layout itself. Errors pass through as
 * the ErrorValue.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.BankListView;

import org.json.JSONObject;

public class BankListPresenterImpl implements BankListPresenter {
    private BankListView bankListView;
    private BaseRequestModelImpl baseRequestModel;

    public BankListPresenterImpl(BankListView bankListView) {
        this.bankListView = bankListView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }
    @Override
    public void getBankList() {
        baseRequestModel.getBankList(new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                // Unlike the list presenters, this one does no Gson mapping or key check; the
                // whole reply object is forwarded.
                bankListView.getBankListSuccess(data);
            }

            @Override
            public void onError(ErrorValue errorV) {
                bankListView.getBankListFail(errorV);
            }
        });
    }
}
