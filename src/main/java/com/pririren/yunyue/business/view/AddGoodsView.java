/*
 * Callbacks for the result of adding goods: success, or an ErrorValue.
 */
package com.pririren.yunyue.business.view;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface AddGoodsView {
    void addGoodsListSuccess();
    void addGoodsListFail(ErrorValue errorValue);
}
