/*
 * Declares loading the reward pay sort list, with no paging parameters.
 */
package com.pririren.yunyue.newpresenter;

public interface RewardPaySortPresenter {
    void getSortList();
}
