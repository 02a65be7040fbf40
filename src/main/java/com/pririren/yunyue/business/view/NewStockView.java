/*
 * Callbacks for a supplier list whose item type is the bean nested in NewStockPresenterImpl,
 * delivered with paging info, or an ErrorValue.
 */
package com.pririren.yunyue.business.view;

import com.pririren.yunyue.business.presenter.NewStockPresenterImpl;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;

import java.util.ArrayList;

public interface NewStockView {
    void getDataSuccess(ArrayList<NewStockPresenterImpl.SupplierListBean> data, Page page);
    void getDataFailure(ErrorValue errorValue);
}
