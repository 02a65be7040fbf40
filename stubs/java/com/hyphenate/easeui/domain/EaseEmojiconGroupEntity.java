/*
 * Stand-in for EaseUI (com.hyphenate.easeui.domain.EaseEmojiconGroupEntity): written from this
 * app's calls. A group of emoticons with its tab icon and type.
 */
package com.hyphenate.easeui.domain;

import java.util.List;

public class EaseEmojiconGroupEntity {

    private List<EaseEmojicon> emojiconList;
    private int icon;
    private EaseEmojicon.Type type;

    public EaseEmojiconGroupEntity() {
    }

    public void setEmojiconList(List<EaseEmojicon> emojiconList) {
        this.emojiconList = emojiconList;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setType(EaseEmojicon.Type type) {
        this.type = type;
    }
}
