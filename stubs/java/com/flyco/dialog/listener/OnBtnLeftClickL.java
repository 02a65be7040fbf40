/*
 * Stand-in for FlycoDialog (com.flyco.dialog.listener.OnBtnLeftClickL): written from this app's calls.
 */
package com.flyco.dialog.listener;

public interface OnBtnLeftClickL {

    void onBtnLeftClick();
}
