/*
 * Stand-in for FlycoDialog (com.flyco.dialog.listener.OnBtnRightClickL): written from this app's calls.
 */
package com.flyco.dialog.listener;

public interface OnBtnRightClickL {

    void onBtnRightClick();
}
