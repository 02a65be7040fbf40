/*
 * Stand-in for this app's modified EaseUI (com.hyphenate.easeui.controller.EaseUI): written from
 * this app's calls. Nothing in the app registers a profile provider, so getUserProfileProvider()
 * returns null.
 */
package com.hyphenate.easeui.controller;

import com.hyphenate.easeui.model.LnContactsEntity;

public class EaseUI {

    private static final EaseUI INSTANCE = new EaseUI();

    private EaseUI() {
    }

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public LnContactsEntityProfileProvider getUserProfileProvider() {
        return null;
    }

    public interface LnContactsEntityProfileProvider {
        LnContactsEntity getUser(String username);
    }
}
