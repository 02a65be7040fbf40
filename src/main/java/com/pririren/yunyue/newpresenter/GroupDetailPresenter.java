/*
 * Declares the actions of the group detail screen, with package-only visibility. They are server
 * calls for group info, members, names, the announcement, membership and invites, plus local
 * conversation settings for pinning, muting, clearing messages and the chat background.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ContactValue;

import java.io.File;
import java.util.List;

interface GroupDetailPresenter {
    void getGroupDetail(int gid);

    void setConversationTop(int gid, boolean isToTop);

    void getConversationStatus(int groupId);

    void getGroupUserList(int gid);

    void setGroupAnnouncement(int gid,String about);

    void setGroupName(int gid,String name);

    void setGroupInsideName(int gid,String nickname);

    void dismissGroup(int gid);

    void quitGroup(int gid);

    void inviteUserToGroup(int gid, List<ContactValue> life);

    void requireInGroup(int gid,String nickname);

    void clearMsg(int gid);

    void setChatBg(File file);

    void setConversationBlocked(int groupId,boolean isBlocked);
}
