/*
 * Stand-in for RongCloud IMKit 2.8-2.9 io.rong.imkit.DefaultExtensionModule: written from this app's subclass
 * (RongExtensionModule overrides getPluginModules, adds to super.getEmoticonTabs(), calls
 * super.onAttachedToExtension). Default plugins: picture and location; no emoticon tabs of its own
 * (the system keyboard has emoji).
 */
package io.rong.imkit;

import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.CombineLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionModule implements IExtensionModule {

    @Override
    public void onAttachedToExtension(RongExtension extension) {
    }

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        List<IPluginModule> plugins = new ArrayList<>();
        plugins.add(new ImagePlugin());
        plugins.add(new CombineLocationPlugin());
        return plugins;
    }

    /** A new, modifiable list each time. */
    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        return new ArrayList<>();
    }
}
