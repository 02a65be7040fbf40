/*
 * Declares the two friend-suggestion fetches, the hot list and the maybe-friends list.
 */
package com.pririren.yunyue.newpresenter;

public interface AddFriendPresenter {
    void getHotFriendsList();
    void getMaybeFriendsList();

}
