/*
 * Callbacks for posting a supplier details status request: parsed SuppliersDetailsValues on
 * success, an ErrorValue on failure.
 */
package com.pririren.yunyue.business.view;

import com.pririren.yunyue.business.values.SuppliersDetailsValues;
import com.pririren.yunyue.chat.value.ErrorValue;

public interface SuppliersDetailsStatusView {
    void post_SuppliersDetailsStatusSuccess (SuppliersDetailsValues data);
    void post_SuppliersDetailsStatusFail(ErrorValue errorValue);
}
