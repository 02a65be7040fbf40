/*
 * Stand-in for Hyphenate SDK 3.x (com.hyphenate.chat.EMClient): written from this app's calls.
 * Plain stand-in for the Hyphenate IM service client.
 */
package com.hyphenate.chat;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMContactManager mContactManager = new EMContactManager();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMContactManager contactManager() {
        return mContactManager;
    }
}
