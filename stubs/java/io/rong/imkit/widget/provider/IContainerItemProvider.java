/*
 * Stand-in for RongCloud IMKit 2.8-2.9 io.rong.imkit.widget.provider.IContainerItemProvider: written from this
 * app's message item providers (MessageProvider<T> with newView, bindView, getContentSummary(T), onItemClick,
 * onItemLongClick). Providers are registered with RongIM.registerMessageTemplate and are found by their
 * @ProviderTag(messageContent = …).
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;

import io.rong.imkit.RongMessageItemLongClickActionManager;
import io.rong.imkit.model.UIMessage;
import io.rong.imlib.model.MessageContent;

public interface IContainerItemProvider {

    abstract class MessageProvider<T extends MessageContent> implements IContainerItemProvider {

        public abstract View newView(Context context, ViewGroup group);

        public abstract void bindView(View v, int position, T content, UIMessage message);

        public abstract Spannable getContentSummary(T data);

        public abstract void onItemClick(View view, int position, T content, UIMessage message);

        /** Offers the registered long-click actions that accept the message. */
        public void onItemLongClick(View view, int position, T content, UIMessage message) {
            RongMessageItemLongClickActionManager.getInstance().showActions(view.getContext(), message);
        }
    }
}
