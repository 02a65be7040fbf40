/*
 * Stand-in for RongCloud Push (2.8-2.9 era) io.rong.push.notification.PushMessageReceiver: written from this
 * app's subclass (RongNotificationReceiver). Push needs the vendor's push service, so it is plain: a broadcast to
 * the receiver is handed to onNotificationMessageArrived with the intent's "pushContent" extra.
 */
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onNotificationMessageArrived(context, new PushNotificationMessage(intent.hasExtra("pushContent") ? intent.getStringExtra("pushContent") : ""));
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushNotificationMessage message);
}
