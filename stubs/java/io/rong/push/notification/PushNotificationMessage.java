/*
 * Stand-in for RongCloud Push (2.8-2.9 era) io.rong.push.notification.PushNotificationMessage: written from this
 * app's call (getPushContent()).
 */
package io.rong.push.notification;

public class PushNotificationMessage {

    private final String pushContent;

    public PushNotificationMessage(String pushContent) {
        this.pushContent = pushContent;
    }

    public String getPushContent() {
        return pushContent;
    }
}
