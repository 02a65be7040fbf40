package com.pririren.yunyue.business.presenter;

import com.pririren.yunyue.business.values.AddGoodsValues;

import java.util.List;

/**
 * Submits a list of goods under one sid and reports the outcome to a view.
 */
public interface AddGoodsPresenter {

    /**
     *
     * @param sid  商品账号
     * @param goodList  商品信息
     */
    void addGoodsList(String sid, List<AddGoodsValues> goodList);

}
