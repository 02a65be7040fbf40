/*
 * Result of uploading supplier data: a reply string or an ErrorValue.
 */
package com.pririren.yunyue.business.view;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface SupplierAddView {

    void uploadingDataSucceed(String data);
    void uploadingDataFailure(ErrorValue errorValue);
}
