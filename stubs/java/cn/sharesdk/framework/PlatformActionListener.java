/*
 * Stand-in for Mob ShareSDK 2.x (cn.sharesdk), a third-party sign-in/share service, which can't be had: written from
 * this app's calls. Sign-in answers onError (the service is not available) unless a test set an identity with
 * ShareSDK.setTestUser; sharing always answers onError. Listener calls run on the main thread.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
    void onComplete(Platform platform, int action, HashMap<String, Object> res);

    void onError(Platform platform, int action, Throwable t);

    void onCancel(Platform platform, int action);
}
