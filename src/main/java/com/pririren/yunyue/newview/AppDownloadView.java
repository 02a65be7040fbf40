/*
 * Callback pair that delivers a download URL string or an ErrorValue.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface AppDownloadView {
    void getUrlSuccess(String url);

    void getUrlFailed(ErrorValue errorValue);

}
