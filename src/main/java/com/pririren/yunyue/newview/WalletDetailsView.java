/*
 * Callback pair for wallet detail records: success hands over a list of WalletDetails together
 * with its Page, failure an error value.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.WalletDetails;

import java.util.List;

public interface WalletDetailsView {
    void getWalletDetailsSuccess(List<WalletDetails> list,Page page);

    void getWalletDetailsFailed(ErrorValue errorValue);
}
