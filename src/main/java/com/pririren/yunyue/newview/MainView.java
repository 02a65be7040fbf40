/*
 * Callbacks for an SDK version result, a data-free success and a shared failure with an
 * ErrorValue.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.AndroidSdkVersionValues;

public interface MainView {

    void onSdkSuccess(AndroidSdkVersionValues values);
    void onSuccess();
    /**
     * The same failure callback serves both successes, so its cause is unknown to the implementer.
     */
    void onFail(ErrorValue errorValue);
}
