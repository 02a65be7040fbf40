package com.pririren.yunyue.newvalue;

/**
 * A reward record (the "rewardList" of getRewardList).
 */
public class RewardDetails {

    private String money;
    private String remark;
    private long create_time;

    public String getMoney() {
        return money;
    }

    public String getRemark() {
        return remark;
    }

    public long getCreate_time() {
        return create_time;
    }
}
