/*
 * Stand-in for RongCloud IMKit 2.8-2.9 io.rong.imkit.IExtensionModule: what the conversation screen asks of each
 * module registered with RongExtensionManager (written from this app's RongExtensionModule overrides).
 */
package io.rong.imkit;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public interface IExtensionModule {

    /** Called first, when a conversation screen's input bar is set up. */
    void onAttachedToExtension(RongExtension extension);

    List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType);

    List<IEmoticonTab> getEmoticonTabs();
}
