/*
 * Declares loading one page of reward details by page number.
 */
package com.pririren.yunyue.newpresenter;

public interface RewardDetailsPresenter {
    void getRewardDetails(int currentPage);
}
