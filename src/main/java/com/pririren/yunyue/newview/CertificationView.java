/*
 * Two success and failure pairs: one for an image upload and one for fetching a VerificationValue.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.VerificationValue;

public interface CertificationView {


	/**
	 * Upload success carries no data, so reading the result needs a separate getVerification call.
	 */
	void uploadingImgSuccess();
	void uploadingImgFailure(ErrorValue errorValue);

	void getVerificationSuccess(VerificationValue values);
	void getVerificationFailure(ErrorValue errorValue);

}
