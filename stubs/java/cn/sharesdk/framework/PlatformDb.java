/*
 * Stand-in for Mob ShareSDK 2.x (cn.sharesdk), a third-party sign-in/share service, which can't be had: written from
 * this app's calls. Sign-in answers onError (the service is not available) unless a test set an identity with
 * ShareSDK.setTestUser; sharing always answers onError. Listener calls run on the main thread.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userName;
    private String userIcon;

    void setUser(String userId, String userName, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
