/*
 * Callbacks for loading the supplier list: SuppliersValues items with paging info on success, an
 * ErrorValue on failure.
 */
package com.pririren.yunyue.business.view;

import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.business.values.SuppliersValues;
import com.pririren.yunyue.chat.value.ErrorValue;

import java.util.ArrayList;

public interface MySuppliersListView {
    void v_onGetMySuppliersListSuccess(ArrayList<SuppliersValues> data, Page page);
    void v_onGetMySuppliersListFail(ErrorValue errorValue);
}
