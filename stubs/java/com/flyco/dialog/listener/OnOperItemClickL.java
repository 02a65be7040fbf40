/*
 * Stand-in for FlycoDialog (com.flyco.dialog.listener.OnOperItemClickL): written from this app's calls.
 */
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

public interface OnOperItemClickL {

    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
