/*
 * Callbacks that deliver ContactValue lists from two sources, plus a filtered search result.
 */
package com.pririren.yunyue.newview;

import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.chat.value.ErrorValue;

import java.util.List;

public interface ContactListView {
    /**
     * Delivers contacts from the local database, separate from the list in getContactListSuccess.
     */
    void getDbContactListSuccess(List<ContactValue> users);

    void getContactListSuccess(List<ContactValue> users);

    void getContactListFailed(ErrorValue errorValue);

    /**
     * Search results arrive without a failure callback.
     */
    void searchResult(List<ContactValue> data);
}
