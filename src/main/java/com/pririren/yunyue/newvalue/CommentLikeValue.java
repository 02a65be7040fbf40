package com.pririren.yunyue.newvalue;

import java.io.Serializable;

/**
 * A like or a reward on a post (likeList / rewardList of a community post).
 */
public class CommentLikeValue implements Serializable {

    private int user_id;
    private UserDetailValue user;
    private String money;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public UserDetailValue getUser() {
        return user;
    }

    public void setUser(UserDetailValue user) {
        this.user = user;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
