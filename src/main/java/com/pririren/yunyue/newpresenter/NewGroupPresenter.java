/*
 * Declares creating a group with name, description, head image URL and allowAny flag, and inviting
 * contacts into a group.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ContactValue;

import java.util.List;

public interface NewGroupPresenter {
    void createGroup(final String groupName, String groupAbout, final String headUrl, final int allowAny);

    void inviteUserList(final int groupId, final List<ContactValue> userList);

}
