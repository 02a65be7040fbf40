/*
 * Stand-in for Mob ShareSDK 2.x (cn.sharesdk), a third-party sign-in/share service, which can't be had: written from
 * this app's calls. Sign-in answers onError (the service is not available) unless a test set an identity with
 * ShareSDK.setTestUser; sharing always answers onError. Listener calls run on the main thread.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public QQ() {
        super(NAME);
    }

    public static class ShareParams extends Platform.ShareParams {
    }
}
