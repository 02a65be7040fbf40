/*
 * Loads a group's members from the local database and filters them by keyword, both on AsyncTask
 * background threads, with results delivered to the view on the UI thread. getGroupUserList
 * appends each loaded list to allGroupList, and searchGroupUser searches only that accumulated
 * list, so a search returns nothing until a load has completed. A keyword without Chinese
 * characters is matched against the pinyin form of each member's display name; one with Chinese is
 * matched against the name itself.
 */
package com.pririren.yunyue.newpresenter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.pririren.yunyue.chat.value.GroupUserValue;
import com.pririren.yunyue.db.GroupUserDbOper;
import com.pririren.yunyue.newview.GroupMembersDetailsView;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersDetailsPresenterImpl implements GroupMembersDetailsPresenter{
    private GroupMembersDetailsView view;

    /**
     * Filled only by onPostExecute of getGroupUserList, on the UI thread; each finished load
     * appends to it rather than replacing it.
     */
    private List<GroupUserValue> allGroupList = new ArrayList<>();

    public GroupMembersDetailsPresenterImpl(GroupMembersDetailsView view) {
        this.view = view;
    }

    @Override
    public void getGroupUserList(int groupId) {
        new AsyncTask<Void, Void, List<GroupUserValue>>(){

            @Override
            protected List<GroupUserValue> doInBackground(Void... params) {
                return GroupUserDbOper.getInstance().getGroupUserList(groupId);
            }

            @Override
            protected void onPostExecute(List<GroupUserValue> groupUserValues) {
                super.onPostExecute(groupUserValues);
                // Runs on the UI thread before the view is notified, so a search started from the
                // view's success callback already sees these members.
                allGroupList.addAll(groupUserValues);
                view.getGroupUserListSuccess(groupUserValues);
            }
        }.execute();

    }

    /**
     * 搜索群成员
     * @param keywords
     */
    @Override
    public void searchGroupUser(String keywords) {
        // Copied on the calling thread so appends made by a later load do not change the list the
        // background loop iterates.
        final List<GroupUserValue> snapshot = new ArrayList<>(allGroupList);
        new AsyncTask<Void, Void, List<GroupUserValue>>() {
            @Override
            protected List<GroupUserValue> doInBackground(Void... params) {
                boolean isContainChinese=false;
                List<GroupUserValue> filterList = new ArrayList<GroupUserValue>();
                String key=keywords;
                // keywords must not be null. An empty keyword returns allGroupList itself, not a
                // filtered copy.
                if (key.length()==0){
                    filterList = allGroupList;
                }else {
                    /**
                     * 判断是否包含中文
                     */
                    for (int i = 0; i < key.length(); i++) {
                        if (Pinyin.isChinese(key.charAt(i))){
                            isContainChinese=true;
                            break;
                        }
                    }

                    /**
                     * 关键字不包含中文时，将其转成小写
                     */
                    if (!isContainChinese){
                        key = key.toLowerCase();
                    }
                    // Example: keyword "San" has no Chinese, so key becomes "san"; the name 张三
                    // converts to pinyin and lowercases to "zhangsan", which contains "san" and
                    // matches. A mixed keyword such as "张s" counts as Chinese, so names are not
                    // converted and 张三 does not match.
                    for (GroupUserValue sortModel : snapshot){
                        String groupName = sortModel.getShowName();
                        // Members with a null or empty display name never match a non-empty
                        // keyword.
                        if (!TextUtils.isEmpty(groupName)){
                            /**
                             * 关键字不包含中文时，将名称转成拼音再比较
                             *
                             */
                            if (!isContainChinese){
                                groupName=Pinyin.toPinyin(groupName,"");
                            }
                            if(groupName.toLowerCase().contains(key)){
                                filterList.add(sortModel);
                            }
                        }
                    }
                }
                return filterList;
            }
            @Override
            protected void onPostExecute(List<GroupUserValue> filterList) {
                super.onPostExecute(filterList);
                view.searchResult(filterList);
            }
        }.execute();
    }
}
