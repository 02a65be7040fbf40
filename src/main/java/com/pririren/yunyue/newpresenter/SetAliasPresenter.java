/*
 * Contract for giving a friend, chosen by user id, a new alias.
 */
package com.pririren.yunyue.newpresenter;

public interface SetAliasPresenter {

    void setFriendAlias(int userId, String userAlias);

}
