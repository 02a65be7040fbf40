/*
 * Stand-in for RongCloud IMKit 2.8-2.9 io.rong.imkit.emoticon.AndroidEmoji: written from this app's call
 * (ensure(SpannableStringBuilder)). The system draws emoji characters itself, so the text is left as it is.
 */
package io.rong.imkit.emoticon;

import android.text.SpannableStringBuilder;

public class AndroidEmoji {

    public static void ensure(SpannableStringBuilder text) {
    }
}
