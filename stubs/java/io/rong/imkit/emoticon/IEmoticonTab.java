/*
 * Stand-in for RongCloud IMKit 2.8-2.9 io.rong.imkit.emoticon.IEmoticonTab: written from this app's BaseEmoticon.
 * The conversation screen shows each tab as a button with obtainTabDrawable (asked first) and, when pressed,
 * the tab's obtainTabPager view.
 */
package io.rong.imkit.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface IEmoticonTab {

    Drawable obtainTabDrawable(Context context);

    View obtainTabPager(Context context);

    void onTableSelected(int position);
}
