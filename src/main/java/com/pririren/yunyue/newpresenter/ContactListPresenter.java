/*
 * Contract for loading contacts from the server or the local database, and filtering them by
 * keyword.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ContactValue;

import java.util.List;

public  interface  ContactListPresenter {
    void getContactListFromServer();

    void getContactListFromDb();

    void searchContactList(String key, List<ContactValue> list);

}
