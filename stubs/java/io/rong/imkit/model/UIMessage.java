/*
 * Stand-in for RongCloud IMKit 2.8-2.9 io.rong.imkit.model.UIMessage: written from this app's calls (the message
 * providers and long-click actions). Wraps one Message of the conversation screen.
 */
package io.rong.imkit.model;

import android.text.SpannableStringBuilder;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

public class UIMessage {

    private final Message message;
    private boolean nickName = true;

    private UIMessage(Message message) {
        this.message = message;
    }

    public static UIMessage obtain(Message message) {
        return new UIMessage(message);
    }

    public Message getMessage() {
        return message;
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    public int getMessageId() {
        return message.getMessageId();
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }

    public String getTargetId() {
        return message.getTargetId();
    }

    /** The text of a TextMessage, null for other contents. */
    public SpannableStringBuilder getTextMessageContent() {
        MessageContent content = message.getContent();
        return content instanceof TextMessage ? new SpannableStringBuilder(((TextMessage) content).getContent()) : null;
    }

    /** Whether the sender's name is shown above the item (a provider turns it off while binding). */
    public void setNickName(boolean nickName) {
        this.nickName = nickName;
    }

    public boolean isNickName() {
        return nickName;
    }
}
