/*
 * Declares reading one friend's visibility settings and writing the ignore and hide flags for a
 * user.
 */
package com.pririren.yunyue.newpresenter;

public interface FriendsPermissionPresenter {
    void getFriendsVisible(int userId);

    void setFriendsVisible(int ignore,int userId,int hide);
}
