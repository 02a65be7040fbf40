package com.pririren.yunyue.newvalue;

/**
 * EventBus event: the data of a group changed.
 */
public class GroupInfoRefreshValue {

    private int groupId;

    public GroupInfoRefreshValue(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }
}
