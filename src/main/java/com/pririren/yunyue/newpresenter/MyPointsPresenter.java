package com.pririren.yunyue.newpresenter;

/**
 * 描述：积分明细
 */
public interface MyPointsPresenter {
    /**
     * 获取我的积分明细等数据
     */
    void getMyPointsList(int num);

    /**
     * 签到
     */
    void signIn();
}
