/*
 * Two independent success and failure pairs: one for a CsServiceValues list and one for a banner
 * list of AdValue.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.AdValue;
import com.pririren.yunyue.newvalue.CsServiceValues;

import java.util.List;

public interface CServiceView {

	void getCServiceListSuccess(List<CsServiceValues> values);
	/**
	 * Failure names differ between the pairs, Fail here and Failed for banners, so implement each
	 * one separately.
	 */
	void getCServiceListFail(ErrorValue errorValue);


	void getBannerListSuccess(List<AdValue> values);
	void getBannerListFailed(ErrorValue errorValue);

}
