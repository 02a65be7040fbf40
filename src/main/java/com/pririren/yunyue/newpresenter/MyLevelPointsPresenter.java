package com.pririren.yunyue.newpresenter;

/**
 * 描述：我的等级点
 */
public interface MyLevelPointsPresenter {
    /**
     * 获取我的积分明细等数据
     */
    void getMyLevelPointsList(int num);

}
