/*
 * Callbacks for a bank card screen covering loading the BankCardValue list and deleting a card,
 * each reporting success or an error value.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.BankCardValue;

import java.util.List;

public interface WithDrawView {
    void getListSuccess(List<BankCardValue> ds);
    void getListFail(ErrorValue errorValue);
    void deleteBankSuccess();
    void deleteBankFail(ErrorValue errorValue);
}
