/*
 * Callback pair reporting the outcome of editing an address.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface EditAddressView {

	void editAddressFail(ErrorValue error);

	void editAddressSuccess();

}
