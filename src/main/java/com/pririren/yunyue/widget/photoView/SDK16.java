/*
 * Calls View.postOnAnimation, an API 16 method, so callers must check the platform version first.
 */
package com.pririren.yunyue.widget.photoView;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
class SDK16
{
    public static void postOnAnimation(View view, Runnable runnable)
    {
        view.postOnAnimation(runnable);
    }
}
