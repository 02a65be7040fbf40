/*
 * Callbacks returning a URL and a name on success, or an ErrorValue.
 */
package com.pririren.yunyue.business.view;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface CompactView {
    void getDataSucceed(String url,String name);
    void getDataFailure(ErrorValue errorValue);
}
