/*
 * Commission lookup result: a data string on success, an ErrorValue on failure.
 */
package com.pririren.yunyue.business.view;

import com.pririren.yunyue.chat.value.ErrorValue;

/**
 *
 *   分销中心view
 */

public interface InvCenterView {
    void getCommSuccess(String data);
    void getCommFail(ErrorValue status);
}
