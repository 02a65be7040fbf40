/*
 * Callback pair delivering a list of ad values for the banner, or an error value when fetching
 * them fails.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.AdValue;

import java.util.List;

public interface SplshView {
    void getBannerListSuccess(List<AdValue> adList);
    void getBannerListFailed(ErrorValue errorValue);
}
