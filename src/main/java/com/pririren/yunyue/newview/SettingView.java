/*
 * Callbacks for a settings screen: a general failure carrying an error value, and logout success.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface SettingView {
    void getFail(ErrorValue errorValue);
    void userLogOutSuccess();
}
