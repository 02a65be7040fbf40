/*
 * Stand-in for Hyphenate SDK 3.x (com.hyphenate.chat.EMContactManager): written from this app's
 * calls. There is no Hyphenate IM service in this build, so every request fails with a
 * HyphenateException.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

public class EMContactManager {

    private static final String NO_SERVICE = "Hyphenate IM service is not available";

    EMContactManager() {
    }

    public void acceptInvitation(String username) throws HyphenateException {
        throw new HyphenateException(NO_SERVICE);
    }

    public void addContact(String username, String reason) throws HyphenateException {
        throw new HyphenateException(NO_SERVICE);
    }
}
