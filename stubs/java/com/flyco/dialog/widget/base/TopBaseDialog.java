/*
 * Stand-in for FlycoDialog's TopBaseDialog (com.flyco.dialog.widget.base.TopBaseDialog): written
 * from this app's calls. A BaseDialog shown full width at the top of the screen (no show/dismiss
 * animation is played, so the animate view is not used).
 */
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

public abstract class TopBaseDialog<T extends TopBaseDialog<T>> extends BaseDialog<T> {

    public TopBaseDialog(Context context, View animateView) {
        super(context);
        widthScale(1f);
    }

    public TopBaseDialog(Context context) {
        this(context, null);
    }

    @Override
    protected int getGravity() {
        return Gravity.TOP;
    }
}
