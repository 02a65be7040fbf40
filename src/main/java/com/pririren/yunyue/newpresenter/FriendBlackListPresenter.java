/*
 * Declares calls that set the ignore or hide flag for a batch of users and that fetch the ignored
 * and hidden user lists.
 */
package com.pririren.yunyue.newpresenter;

public interface FriendBlackListPresenter {
    void setVisible(String[] userid, String type, int status);

    void getIgnoreList();

    void getHideList();
}
