/*
 * Sends a supplier's list of goods to the business model and reports the result to the view. The
 * model comes from BusinessRequestModelImpl.getInstance(). addGoodsList passes sid and goodList on
 * unchanged. In the callback, a request error goes to addGoodsListFail with the model's ErrorValue
 * as it is. Any success calls addGoodsListSuccess, and the reply body is not read.
 */
package com.pririren.yunyue.business.presenter;

import com.pririren.yunyue.business.model.BusinessRequestModelImpl;
import com.pririren.yunyue.business.values.AddGoodsValues;
import com.pririren.yunyue.business.view.AddGoodsView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;

import java.util.List;

import org.json.JSONObject;

public class AddGoodsPresenterImpl implements AddGoodsPresenter {

    private AddGoodsView view;
    private BusinessRequestModelImpl model;

    public AddGoodsPresenterImpl(AddGoodsView view) {
        this.view = view;
        model = BusinessRequestModelImpl.getInstance();
    }

    /**
     *
     * @param sid  商品账号
     * @param goodList  商品信息
     */
    @Override
    public void addGoodsList(String sid, List<AddGoodsValues> goodList) {
        model.addGoodsList(sid, goodList, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue statusValues) {
                view.addGoodsListFail(statusValues);
            }

            @Override
            public void onSuccess(JSONObject object) {
                view.addGoodsListSuccess();
            }
        });
    }
}
