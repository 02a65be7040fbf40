/*
 * Callback pair delivering a RedEnvelopeRecordValue record or an ErrorValue.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.RedEnvelopeRecordValue;

public interface RedEnvelopeRecordView {
	/**
	 * Receives one value object, not a list or a Page.
	 */
	void getRedEnvelopeRecordSuccess(RedEnvelopeRecordValue value);

	void getRedEnvelopeRecordFailure(ErrorValue errorValue);

}
