/*
 * Stand-in for Mob ShareSDK 2.x (cn.sharesdk), a third-party sign-in/share service, which can't be had: written from
 * this app's calls. Sign-in answers onError (the service is not available) unless a test set an identity with
 * ShareSDK.setTestUser; sharing always answers onError. Listener calls run on the main thread.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

public class ShareSDK {

    private static final HashMap<String, Platform> sPlatforms = new HashMap<>();
    private static final HashMap<String, String[]> sTestUsers = new HashMap<>();

    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    public static synchronized Platform getPlatform(String name) {
        Platform p = sPlatforms.get(name);
        if (p == null) {
            if (QQ.NAME.equals(name)) {
                p = new QQ();
            } else if (QZone.NAME.equals(name)) {
                p = new QZone();
            } else if (Wechat.NAME.equals(name)) {
                p = new Wechat();
            } else if (WechatMoments.NAME.equals(name)) {
                p = new WechatMoments();
            } else {
                return null;
            }
            sPlatforms.put(name, p);
        }
        return p;
    }

    /**
     * TEST ONLY: the identity authorize() on platform name signs in with (null userId: none, sign-in fails).
     * Also forgets the platform's earlier sign-in.
     */
    public static synchronized void setTestUser(String name, String userId, String userName, String userIcon) {
        sPlatforms.remove(name);
        if (userId == null) {
            sTestUsers.remove(name);
        } else {
            sTestUsers.put(name, new String[]{userId, userName, userIcon});
        }
    }

    static synchronized String[] testUser(String name) {
        return sTestUsers.get(name);
    }
}
