/*
 * Stand-in for RongCloud IMKit 2.8-2.9 io.rong.imkit.model.GroupUserInfo: written from this app's calls
 * (new GroupUserInfo(groupId, userId, nickname)): a member's name inside one group.
 */
package io.rong.imkit.model;

public class GroupUserInfo {

    private final String groupId;
    private final String userId;
    private final String nickname;

    public GroupUserInfo(String groupId, String userId, String nickname) {
        this.groupId = groupId;
        this.userId = userId;
        this.nickname = nickname;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }
}
