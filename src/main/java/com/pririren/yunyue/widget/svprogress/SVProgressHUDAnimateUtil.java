/*
 * Maps a gravity to an enter or exit animation resource: center fades and top or bottom slides,
 * with the in flag choosing enter over exit.
 */
package com.pririren.yunyue.widget.svprogress;

import android.view.Gravity;

import com.pririren.yunyue.R;

public class SVProgressHUDAnimateUtil {

    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean in) {
        int animResource = INVALID;
        switch (gravity) {
            case Gravity.CENTER:
                animResource = in ? R.anim.svfade_in_center : R.anim.svfade_out_center;
                break;
            case Gravity.BOTTOM:
                animResource = in ? R.anim.svslide_in_bottom : R.anim.svslide_out_bottom;
                break;
            case Gravity.TOP:
                animResource = in ? R.anim.svslide_in_top : R.anim.svslide_out_top;
                break;
        }
        // Gravities other than exactly CENTER, TOP or BOTTOM, such as CENTER_HORIZONTAL or
        // TOP|LEFT, return -1.
        return animResource;
    }
}
