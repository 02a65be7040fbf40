/*
 * Stand-in for Mob ShareSDK 2.x (cn.sharesdk), a third-party sign-in/share service, which can't be had: written from
 * this app's calls. Sign-in answers onError (the service is not available) unless a test set an identity with
 * ShareSDK.setTestUser; sharing always answers onError. Listener calls run on the main thread.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int SHARE_WEBPAGE = 4;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final Handler sMain = new Handler(Looper.getMainLooper());

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean authorizing;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void SSOSetting(boolean disable) {
    }

    /** Signs in with the identity a test set for this platform; otherwise reports onError. */
    public void authorize() {
        final String[] user = ShareSDK.testUser(name);
        authorizing = true;
        sMain.post(new Runnable() {
            @Override
            public void run() {
                authorizing = false;
                if (user != null) {
                    db.setUser(user[0], user[1], user[2]);
                    if (listener != null) {
                        listener.onComplete(Platform.this, ACTION_AUTHORIZING, new HashMap<String, Object>());
                    }
                } else if (listener != null) {
                    listener.onError(Platform.this, ACTION_AUTHORIZING,
                            new Throwable(name + " sign-in service is not available"));
                }
            }
        });
    }

    /** Reports the signed-in user; signs in first when nobody is (a sign-in under way reports by itself). */
    public void showUser(String account) {
        if (db.getUserId() != null) {
            sMain.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>());
                    }
                }
            });
        } else if (!authorizing) {
            authorize();
        }
    }

    public void share(ShareParams params) {
        sMain.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(Platform.this, ACTION_SHARE, new Throwable(name + " share service is not available"));
                }
            }
        });
    }

    public static class ShareParams {

        private final HashMap<String, Object> params = new HashMap<>();

        public ShareParams() {
        }

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
