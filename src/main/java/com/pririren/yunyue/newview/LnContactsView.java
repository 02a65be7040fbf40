/*
 * Callback pair delivering friend relations as AddressValue entries or an ErrorValue.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.AddressValue;

import java.util.List;

public interface LnContactsView {

	void getFriendRelationSuccess(List<AddressValue> values);

	void getFriendRelationFailure(ErrorValue errorValue);

}
