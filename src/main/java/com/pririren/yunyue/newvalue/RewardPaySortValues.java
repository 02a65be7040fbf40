package com.pririren.yunyue.newvalue;

/**
 * A rank of the reward list: the user and the total given.
 */
public class RewardPaySortValues {

    private UserDetailValue user;
    private String total;

    public UserDetailValue getUser() {
        return user;
    }

    public String getTotal() {
        return total;
    }
}
