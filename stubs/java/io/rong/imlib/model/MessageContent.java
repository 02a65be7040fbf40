/*
 * Stand-in for RongCloud IMLib 2.8-2.9 io.rong.imlib.model.MessageContent: written from this app's message
 * classes (super(byte[]) / no-arg super, encode(), unqualified Creator, so it is Parcelable).
 * The in-process store keeps encode()'s bytes and gives readers the object the class's byte[] constructor makes.
 */
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();
}
