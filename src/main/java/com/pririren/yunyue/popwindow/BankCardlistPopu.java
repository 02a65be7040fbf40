/*
 * Declares a PopupWindow subclass with no members of its own, so it behaves as a plain
 * PopupWindow.
 */
package com.pririren.yunyue.popwindow;

import android.widget.PopupWindow;

public class BankCardlistPopu extends PopupWindow {
}
