package com.pririren.yunyue.newvalue;

/**
 * EventBus event: the chat background of a friend or group conversation changed.
 */
public class ConversationBgRefreshValue {

    private int friendId;
    private int groupId;

    public ConversationBgRefreshValue(int friendId, int groupId) {
        this.friendId = friendId;
        this.groupId = groupId;
    }

    public int getFriendId() {
        return friendId;
    }

    public int getGroupId() {
        return groupId;
    }
}
