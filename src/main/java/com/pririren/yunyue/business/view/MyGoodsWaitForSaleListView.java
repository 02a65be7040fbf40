/*
 * Callbacks for the list of goods waiting for sale: items with paging info on success, or an
 * ErrorValue on failure.
 */
package com.pririren.yunyue.business.view;

import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.business.values.SupplierGoodsValues;
import com.pririren.yunyue.chat.value.ErrorValue;

import java.util.ArrayList;

public interface MyGoodsWaitForSaleListView {
    void v_onGeMyGoodsWaitForSaleListSuccess(ArrayList<SupplierGoodsValues> values, Page page);

    void v_onGetMyGoodsWaitForSaleListFail(ErrorValue errorValue);
}
