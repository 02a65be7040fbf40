/*
 * Callback pair for a paged withdraw list: success passes an ArrayList of WithDrawValue with its
 * Page, failure an error value.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.WithDrawValue;

import java.util.ArrayList;

public interface WithDrawListView {

    void getListSuccess(ArrayList<WithDrawValue> list, Page page);
    void getFail(ErrorValue errorValue);
}
