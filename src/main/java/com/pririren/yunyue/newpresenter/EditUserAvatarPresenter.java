/*
 * Contract for saving a new avatar for a user or a group.
 */
package com.pririren.yunyue.newpresenter;

public interface EditUserAvatarPresenter {
    void editUserAvatar(String userAvatar);

    void editGroupAvatar(int aid, String groupAvator);
}
