/*
 * Declares loading a group's member list and searching its members by keyword.
 */
package com.pririren.yunyue.newpresenter;

public interface GroupMembersDetailsPresenter {
    void getGroupUserList(int gid);

    void searchGroupUser(String keyword);
}
