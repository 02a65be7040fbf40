/*
 * Callbacks for a user detail screen covering loading details, checking the relation, applying to
 * add a friend, deleting a friend, inviting group members, blacklisting and removing group
 * members. Apart from the relation check, every operation has a success callback and a failure
 * callback taking an error value.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.UserDetailValue;

public interface UserDetailView {
    void getUserDetailSuccess(UserDetailValue userDetailValue);
    void getUserDetailFailed(ErrorValue errorValue);

    /**
     * Delivers a relation check result as a mobile string plus an integer isInvite value, and has
     * no failure callback of its own.
     */
    void checkRelationSuccess(String mobile, int isInvite) ;

    /**
     * 添加好友
     *
     * @param timelineId
     */
    void applyInviteSuccess(int timelineId);

    /**
     * 添加好友失败
     *
     * @param errorValue
     */
    void applyInviteFailed(ErrorValue errorValue);
    /**
     * 删除好友成功
     */
    void deleteFriendSuccess();
    /**
     * 删除好友失败
     */
    void deleteFriendFail(ErrorValue errorValue);

    /**
     * 邀请群员成功
     */
    void inviteSuccess();
    /**
     * 邀请群员失败
     * @param errorValue
     */
    void inviteFailed(ErrorValue errorValue);

    /**
     * 加入黑名单成功
     */
    void setFriendBlackSuccess();

    /**
     * 加入黑名单失败
     * @param errorValue
     */
    void setFriendBlackFail (ErrorValue errorValue);

    /**
     * 删除群组成员或者踢出群组
     */
    void deleteGroupUserSuccess();

    /**
     * 删除群员失败
     */
    void deleteGroupUserFailed(ErrorValue errorValue);

}
