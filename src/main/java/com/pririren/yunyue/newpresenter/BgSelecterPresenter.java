/*
 * Declares setting chat backgrounds for all chats, for one friend or for one group.
 */
package com.pririren.yunyue.newpresenter;

public interface BgSelecterPresenter {
    void setAllChatBg(String bgImg);
    void setFriendChatBg(int userId, String bgImg);
    void setGroupChatBg(int userId, String bgImg);
}
