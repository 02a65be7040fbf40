/*
 * Callbacks for loading commission details: success delivers a list, paging info and an info
 * string; failure delivers an ErrorValue.
 */
package com.pririren.yunyue.business.view;

import com.pririren.yunyue.business.values.CommissionDetailsValues;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;

import java.util.ArrayList;

public interface CommDetailsListView {
    void getDetailsSuccess(ArrayList<CommissionDetailsValues> values, Page page, String info);
    void getDeatilsFail(ErrorValue errorValue);
}
