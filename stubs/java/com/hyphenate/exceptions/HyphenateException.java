/*
 * Stand-in for Hyphenate SDK 3.x (com.hyphenate.exceptions.HyphenateException): written from this
 * app's calls.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
