/*
 * Holds one user profile together with an int count of shared friends; there is no logic, so user
 * stays null and the count stays zero until set.
 */
package com.pririren.yunyue.newvalue;

public class MayBeFriendsValue {

        private int sameFriendCount;
        private UserDetailValue user;

    public int getSameFriendCount() {
        return sameFriendCount;
    }

    public void setSameFriendCount(int sameFriendCount) {
        this.sameFriendCount = sameFriendCount;
    }

    public UserDetailValue getUser() {
        return user;
    }

    public void setUser(UserDetailValue user) {
        this.user = user;
    }
}
