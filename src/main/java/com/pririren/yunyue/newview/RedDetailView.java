/*
 * Callback pair delivering one RedPacketValue or an ErrorValue.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.RedPacketValue;

public interface RedDetailView {
	void getRedPacketDataSuccess(RedPacketValue value);

	void getRedPacketDataFailure(ErrorValue errorValue);
}
