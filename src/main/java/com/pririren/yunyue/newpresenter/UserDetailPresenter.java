/*
 * Profile screen actions: load a user, check the relation, and manage friendship, blacklist and
 * group membership.
 */
package com.pririren.yunyue.newpresenter;

public interface UserDetailPresenter {

    void getUserDetail(int userId);

    void checkUserRelation(int userId);

    void inviteFriend(int userId, int fromType, String reason);

    void applyInvite(int applyId, String aliasName);

    void deleteFriend(int userId);

    void setFriendBlack(int userId);

    void deleteGroupUser(int groupId, int userId);

}
