/*
 * Callbacks for a paged withdrawal list: the first page arrives through initData, showNoDataView
 * or showFailView, and later pages through loadMoreData, showNoMoreData or getMoreFail.
 */
package com.pririren.yunyue.business.view;

import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.business.values.WithdrawItemValues;
import com.pririren.yunyue.chat.value.ErrorValue;

import java.util.List;

public interface WithdrawListView {
    void initData(List<WithdrawItemValues> list,Page page);
    void showFailView(ErrorValue errorValue);
    void showNoDataView();
    void loadMoreData(List<WithdrawItemValues> list);
    void getMoreFail(ErrorValue errorValue);
    void showNoMoreData();
}
