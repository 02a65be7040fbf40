/*
 * Callback pair reporting whether setting an alias worked, with an error value on failure.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;

public interface SetAliasView {
    void setAliasSuccess();
    void setAliasFailed(ErrorValue errorValue);
}
