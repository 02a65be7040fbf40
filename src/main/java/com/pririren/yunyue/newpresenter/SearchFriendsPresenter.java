/*
 * Declares a keyword friend search, one result page at a time.
 */
package com.pririren.yunyue.newpresenter;

public interface SearchFriendsPresenter {
    void getSearchFriendsList(String keyword, final int currentPage);
}
