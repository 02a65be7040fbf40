/*
 * Declares fetching the blocked-user list, removing one user by id, and filtering a given list by
 * name.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ContactValue;

import java.util.List;

public interface BlackListPresenter {
    void getBlackList();
    void removeBlackUser(int userId);
    void searchBlackUserList(String userName, List<ContactValue> blackUserList);
}
