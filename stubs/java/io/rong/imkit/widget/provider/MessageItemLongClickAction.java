/*
 * Stand-in for RongCloud IMKit 2.8-2.9 io.rong.imkit.widget.provider.MessageItemLongClickAction: written from this
 * app's calls (Builder().title().showFilter().actionListener().build()). One entry of a message's long-click menu.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;

import io.rong.imkit.model.UIMessage;

public class MessageItemLongClickAction {

    public interface Filter {
        boolean filter(UIMessage message);
    }

    public interface MessageItemLongClickListener {
        boolean onMessageItemLongClick(Context context, UIMessage message);
    }

    private final String title;
    private final Filter filter;
    private final MessageItemLongClickListener listener;

    private MessageItemLongClickAction(String title, Filter filter, MessageItemLongClickListener listener) {
        this.title = title;
        this.filter = filter;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    /** Without a filter the action is offered for every message. */
    public boolean filter(UIMessage message) {
        return filter == null || filter.filter(message);
    }

    public boolean onClick(Context context, UIMessage message) {
        return listener != null && listener.onMessageItemLongClick(context, message);
    }

    public static class Builder {
        private String title;
        private Filter filter;
        private MessageItemLongClickListener listener;

        public Builder() {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder showFilter(Filter filter) {
            this.filter = filter;
            return this;
        }

        public Builder actionListener(MessageItemLongClickListener listener) {
            this.listener = listener;
            return this;
        }

        public MessageItemLongClickAction build() {
            return new MessageItemLongClickAction(title, filter, listener);
        }
    }
}
