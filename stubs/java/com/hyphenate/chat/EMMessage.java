/*
 * Stand-in for Hyphenate SDK 3.x (com.hyphenate.chat.EMMessage): written from this app's calls; only
 * named as a parameter type by the app.
 */
package com.hyphenate.chat;

public class EMMessage {
}
