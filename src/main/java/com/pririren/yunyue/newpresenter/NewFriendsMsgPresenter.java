/*
 * Declares loading the friend-invite list and deleting message entries given as string maps.
 */
package com.pririren.yunyue.newpresenter;

import java.util.List;
import java.util.Map;

/**
 * 描述：新的朋友
 */
public interface NewFriendsMsgPresenter {

    void getInviteList();

    /**
     * 清空消息列表
     */
    void deleteMsgList(List<Map<String, String>> formedData);
}
