package com.pririren.yunyue.newvalue;

/**
 * EventBus event: a member was removed from a group.
 */
public class DeleteGroupUserValue {

    private int groupId;
    private int userId;

    public DeleteGroupUserValue(int groupId, int userId) {
        this.groupId = groupId;
        this.userId = userId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getUserId() {
        return userId;
    }
}
