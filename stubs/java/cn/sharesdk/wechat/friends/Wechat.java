/*
 * Stand-in for Mob ShareSDK 2.x (cn.sharesdk), a third-party sign-in/share service, which can't be had: written from
 * this app's calls. Sign-in answers onError (the service is not available) unless a test set an identity with
 * ShareSDK.setTestUser; sharing always answers onError. Listener calls run on the main thread.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    public Wechat() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
