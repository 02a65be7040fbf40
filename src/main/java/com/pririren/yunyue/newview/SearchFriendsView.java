/*
 * Callback pair through which a friend search reports either a list of user details with its Page
 * info, or an error value on failure.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newvalue.UserDetailValue;

import java.util.List;

public interface SearchFriendsView {

    void getSearchFriendsSuccess(List<UserDetailValue> userDetailValueList, Page page);

    void getSearchFriendsFail(ErrorValue errorValue);
}
