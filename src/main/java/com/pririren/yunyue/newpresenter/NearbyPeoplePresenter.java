package com.pririren.yunyue.newpresenter;

/**
 * 描述：附近的人
 */
public interface NearbyPeoplePresenter {
    /**
     *获取附近的人
     */
    void getNearbyPeopleList(int num,double latitude,double longitude,int gender);
}
