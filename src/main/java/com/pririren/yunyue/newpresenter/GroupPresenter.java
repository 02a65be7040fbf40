/*
 * Contract for loading the group list from the server or database and filtering it by keyword.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.GroupValue;

import java.util.List;

public interface GroupPresenter {

    void getGroupList();

    void getGroupListFromDb();

    /**
     * 过滤群组列表
     */
    void filterGroupList(String keyWords, List<GroupValue> groupValues);
}
