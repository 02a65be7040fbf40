/*
 * Stand-in for RongCloud IMKit 2.8-2.9 io.rong.imkit.plugin.IPluginModule: written from this app's plugins.
 * The conversation screen shows each plugin as a button (title, icon) and calls onClick with its fragment and
 * input bar; results of RongExtension.startActivityForPluginResult come back through onActivityResult.
 */
package io.rong.imkit.plugin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

import io.rong.imkit.RongExtension;

public interface IPluginModule {

    Drawable obtainDrawable(Context context);

    String obtainTitle(Context context);

    void onClick(Fragment currentFragment, RongExtension extension);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
