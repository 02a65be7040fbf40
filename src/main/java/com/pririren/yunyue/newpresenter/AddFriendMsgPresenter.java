/*
 * Declares inviting a user, given by id, with two numeric type codes.
 */
package com.pririren.yunyue.newpresenter;

public interface AddFriendMsgPresenter {
    void addFriendMsg(int user_type, int from_type, String user_id);
}
