/*
 * Callback for an upload: onSuccess receives a uri string, onError an ErrorValue.
 */
package com.pririren.yunyue.business.model;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface UpLoadOssCallBack {
    void onSuccess(String uri);

    void onError(ErrorValue error);
}
