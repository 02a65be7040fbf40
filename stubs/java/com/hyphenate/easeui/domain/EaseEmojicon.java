/*
 * Stand-in for EaseUI (com.hyphenate.easeui.domain.EaseEmojicon): written from this app's calls.
 * One emoticon: its icon, big icon, text, name and id code.
 */
package com.hyphenate.easeui.domain;

public class EaseEmojicon {

    private int icon;
    private int bigIcon;
    private String emojiText;
    private String name;
    private String identityCode;
    private Type type;

    public EaseEmojicon() {
    }

    public EaseEmojicon(int icon, String emojiText, Type type) {
        this.icon = icon;
        this.emojiText = emojiText;
        this.type = type;
    }

    public void setBigIcon(int bigIcon) {
        this.bigIcon = bigIcon;
    }

    public void setIdentityCode(String identityCode) {
        this.identityCode = identityCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public enum Type {
        BIG_EXPRESSION
    }
}
