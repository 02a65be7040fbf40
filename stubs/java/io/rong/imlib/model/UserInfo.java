/*
 * Stand-in for RongCloud IMLib 2.8-2.9 io.rong.imlib.model.UserInfo: written from this app's calls
 * (new UserInfo(id, name, portrait), getName, getPortraitUri).
 */
package io.rong.imlib.model;

import android.net.Uri;

public class UserInfo {

    private final String userId;
    private final String name;
    private final Uri portraitUri;

    public UserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }
}
