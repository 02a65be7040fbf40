/*
 * Declares reading and setting friend push state and the notification quiet-hours switch.
 */
package com.pririren.yunyue.newpresenter;

/**
 * 描述：消息通知设置
 */
public interface NotifySettingPresenter {

    void getFriendPushState();

    void setFriendPushState(int isPush);

    void getNotifyQuitHours();

    void setNotifyQuit(boolean isQuit);
}
