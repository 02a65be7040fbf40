package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.GroupUserValue;

import java.util.List;

/**
 * Nothing is returned; outcomes arrive on the view. The search filters the given list by display
 * name and uses pinyin for keywords without Chinese.
 */
public interface GroupSelecteNewOwnerPresenter {


    /**
     * 获取群成员列表
     * @param groupId
     */
    void getGroupMemebers(int groupId);


    /**
     * 设置群主
     * @param groupId
     * @param userId
     */
    void setGroupNewOwner(int groupId,int userId);


    /**
     * 设置新的管理员
     * @param groupId
     * @param userId
     */
    void setGroupNewManager(int groupId,int userId);

    /**
     * 取消设置新的管理者
     * @param groupId
     * @param userId
     */
    void cancelGroupNewManager(int groupId,int userId);


    /**
     * 搜索群成员
     * @param keyWords
     * @param groupUserValues
     */
    void searchGroupUserList(String keyWords,List<GroupUserValue> groupUserValues);
}
