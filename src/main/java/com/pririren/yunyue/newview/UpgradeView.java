/*
 * Callback pair reporting the fetched app version info as an AndroidSdkVersionValues, or an error
 * value if the lookup fails.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.AndroidSdkVersionValues;

public interface UpgradeView {
    void getAppVersionSuccess(AndroidSdkVersionValues androidSdkVersionValues);
    void getAppVersionFail(ErrorValue errorValue);
}
