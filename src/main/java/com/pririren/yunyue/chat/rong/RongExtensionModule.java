/*
 * Customises the Rong extension bar. getPluginModules returns the same nine plugins in a fixed
 * order whatever the conversation type. getEmoticonTabs appends four asset-folder sticker tabs
 * after the default tabs. onAttachedToExtension records the conversation's target and type, which
 * the sticker tabs receive when getEmoticonTabs builds them.
 */
package com.pririren.yunyue.chat.rong;

import io.rong.callkit.AudioPlugin;
import io.rong.callkit.VideoPlugin;
import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.RongExtension;
import io.rong.imkit.emoticon.IEmoticonTab;
import io.rong.imkit.plugin.CombineLocationPlugin;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;
import io.rong.recognizer.RecognizePlugin;

import java.util.ArrayList;
import java.util.List;

public class RongExtensionModule extends DefaultExtensionModule {
    private String targetId;
    private Conversation.ConversationType type;

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType) {
        // A new list of new plugin instances is built on each call, so plugins that store
        // conversation state in fields do not share it between calls.
        List<IPluginModule> pluginModules = new ArrayList<>();

        pluginModules.add(new ShortVideoPlugin());
        pluginModules.add(new ImagePlugin());//相册图片选择
        pluginModules.add(new AudioPlugin());//语音通话
        pluginModules.add(new VideoPlugin());//视频通话
        pluginModules.add(new YHBPlugin());
        pluginModules.add(new CardPlugin());//个人名片
        pluginModules.add(new CombineLocationPlugin());//位置
        pluginModules.add(new RecognizePlugin());//语音识别
        pluginModules.add(new CollectPlugin());//收藏

        return pluginModules;
    }

    @Override
    public List<IEmoticonTab> getEmoticonTabs() {
        // The default tabs come first, and the four sticker tabs are appended after them.
        List<IEmoticonTab> tabs = super.getEmoticonTabs();
        // Each folder under yun_emoticon in assets becomes one tab. targetId and type are read at
        // this moment, so the tabs get whatever onAttachedToExtension last stored, or null if it
        // has not yet run.
        BaseEmoticon emoticon = new BaseEmoticon("yun_emoticon/caishen", targetId, type);
        BaseEmoticon emoticon2 = new BaseEmoticon("yun_emoticon/season", targetId, type);
        BaseEmoticon emoticon3 = new BaseEmoticon("yun_emoticon/sister", targetId, type);
        BaseEmoticon emoticon4 = new BaseEmoticon("yun_emoticon/yunshang", targetId, type);
        tabs.add(emoticon);
        tabs.add(emoticon2);
        tabs.add(emoticon3);
        tabs.add(emoticon4);
        return tabs;
    }

    @Override
    public void onAttachedToExtension(RongExtension extension) {
        super.onAttachedToExtension(extension);
        // Recorded for the sticker tabs, which send messages themselves rather than through the
        // extension.
        targetId = extension.getTargetId();
        type = extension.getConversationType();
    }
}
