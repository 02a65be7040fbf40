/*
 * Carries one group id, set in the constructor and never changed afterward.
 */
package com.pririren.yunyue.newvalue;

/**
 *群员列表刷新通知
 */
public class GroupUserListRefreshValue {
    private int groupId;
    public GroupUserListRefreshValue (int groupId) {
        this.groupId=groupId;
    }

    public int getGroupId() {
        return groupId;
    }
}
