/*
 * Reads and writes two integer settings, the nearby and stranger flags.
 */
package com.pririren.yunyue.newpresenter;

public interface UserPrivateInfoPresenter {

    void getIsOpenNearby();

    void setIsOpenNearby(int isOpenNearby);

    void getIsOpenStranger();

    void setIsOpenStranger(int isOpenStranger);

}
