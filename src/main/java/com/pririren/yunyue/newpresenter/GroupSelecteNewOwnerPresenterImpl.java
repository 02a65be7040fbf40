/*
 * Backs a screen that picks a group's new owner or changes its managers. getGroupMemebers reads
 * members from the local database on a background thread and splits them by group_user_type into
 * three lists that the view receives together: all members except type 2, members of type 1 (kept
 * in groupManagerValues), and the remaining members sorted by sort letter. The owner and manager
 * changes are single requests through the request model, and each outcome is passed to the view
 * with the affected userId. searchGroupUserList filters a list the caller passes in, matching a
 * non-Chinese keyword against the lowercased pinyin of display names and a Chinese one against the
 * names themselves.
 */
package com.pririren.yunyue.newpresenter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.chat.value.GroupUserValue;
import com.pririren.yunyue.db.GroupUserDbOper;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.GroupSelectNewOwnerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class GroupSelecteNewOwnerPresenterImpl implements GroupSelecteNewOwnerPresenter{

    private GroupSelectNewOwnerView groupSelectNewOwnerView;
    /**
     * Replaced by each database load; holds the unfiltered member list that the split in
     * getGroupMemebers walks over.
     */
    private List<GroupUserValue> groupUserDefaultValues = new ArrayList<>();
    /**
     * All members except those of type 2; each load appends to it.
     */
    private  List<GroupUserValue> groupAllUserValues = new ArrayList<>();
    /**
     * Members of type 1; each load appends to it.
     */
    private List<GroupUserValue> groupManagerValues  = new ArrayList<>();

    private BaseRequestModelImpl baseRequestModel;


    public GroupSelecteNewOwnerPresenterImpl(GroupSelectNewOwnerView groupSelectNewOwnerView) {
        this.groupSelectNewOwnerView = groupSelectNewOwnerView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getGroupMemebers(final int groupId) {
        new AsyncTask<Void, Void, List<GroupUserValue>>() {
            @Override
            protected List<GroupUserValue> doInBackground(Void... params) {
                List<GroupUserValue> groupUserValues = new ArrayList<>();
                // Runs on the background thread; the three fields are written here and read in
                // onPostExecute on the UI thread, which AsyncTask runs after doInBackground
                // returns.
                groupUserDefaultValues = GroupUserDbOper.getInstance().getGroupUserList(groupId);
                groupUserValues.addAll(groupUserDefaultValues);
                groupAllUserValues.addAll(groupUserDefaultValues);
                // Iterates the database list while removing from the two copies, so the removals
                // do not disturb the loop. Example: types [2, 1, 0, 0] leave groupUserValues with
                // the two type 0 members, groupAllUserValues with the type 1 and both type 0
                // members, and groupManagerValues with the type 1 member.
                for (GroupUserValue groupUserValue : groupUserDefaultValues) {
                    if (groupUserValue.getGroup_user_type() == 2) {
                        groupUserValues.remove(groupUserValue);
                        groupAllUserValues.remove(groupUserValue);
                    } else if (groupUserValue.getGroup_user_type() == 1) {
                        groupUserValues.remove(groupUserValue);
                        groupManagerValues.add(groupUserValue);
                    }
                }
                return groupUserValues;
            }
            @Override
            protected void onPostExecute(List<GroupUserValue> groupUserValues) {
                super.onPostExecute(groupUserValues);
                // Sorted in place on the UI thread before it goes to the view; only this list is
                // sorted, not groupAllUserValues or groupManagerValues.
                sortGroupUserList(groupUserValues);
                groupSelectNewOwnerView.getGroupMemberSuccess(groupAllUserValues,groupUserValues,groupManagerValues);
            }
        }.execute();

    }

    /**
     * Sorts in place by getSortLetter, putting "@" before every other letter and "#" after every
     * other letter, with the rest in String order; letters must be non-null. Example: B, #, @, A
     * sorts to @, A, B, #. Collections.sort is stable, so members sharing a letter keep their
     * database order. A null list is left alone.
     */
    private void sortGroupUserList(List<GroupUserValue> groupUserValues) {
        if (groupUserValues!=null){
            Collections.sort(groupUserValues, new Comparator<GroupUserValue>() {
                @Override
                public int compare(GroupUserValue o1, GroupUserValue o2) {
                    // Returning 0 first keeps two "@" or two "#" entries out of the branches
                    // below, which would return -1 for both orders.
                    if (o1.getSortLetter().equals(o2.getSortLetter())) {
                        return 0;
                    }
                    if (o1.getSortLetter().equals("@")
                            || o2.getSortLetter().equals("#")) {
                        return -1;
                    } else if (o1.getSortLetter().equals("#")
                            || o2.getSortLetter().equals("@")) {
                        return 1;
                    } else {
                        return o1.getSortLetter().compareTo(o2.getSortLetter());
                    }
                }
            });
        }
    }



    @Override
    public void setGroupNewOwner(int groupId, final int userId) {
        // On success the view gets the userId taken from the arguments; nothing is read from the
        // response.
        baseRequestModel.setGroupNewOwnerManager(groupId, userId, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                groupSelectNewOwnerView.setNewOwnerFail(errorValue);
            }
            @Override
            public void onSuccess(JSONObject jsonObject) {
                groupSelectNewOwnerView.setNewOwnerSuccess(userId);
            }
        });
    }


    @Override
    public void setGroupNewManager(int groupId, final int userId) {
        // Same shape as setGroupNewOwner, but goes through setGroupManager and reports to the
        // manager callbacks.
        baseRequestModel.setGroupManager(groupId, userId, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                groupSelectNewOwnerView.setNewManagerFail(errorValue);
            }
            @Override
            public void onSuccess(JSONObject jsonObject) {
                groupSelectNewOwnerView.setNewManagerSuccess(userId);
            }
        });
    }



    @Override
    public void cancelGroupNewManager(int groupId, final int userId) {
        // Undoes a manager assignment through cancelGroupManager; the response body is not read.
        baseRequestModel.cancelGroupManager(groupId, userId, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                groupSelectNewOwnerView.cancelNewManagerFail(errorValue);
            }
            @Override
            public void onSuccess(JSONObject jsonObject) {
                groupSelectNewOwnerView.cancelNewManagerSuccess(userId);
            }
        });
    }

    @Override
    public void searchGroupUserList(String keyWords,  List<GroupUserValue> groupUserValues) {
        new AsyncTask<Void, Integer, List<GroupUserValue>>() {
            @Override
            protected void onPostExecute(List<GroupUserValue> groupUserValues) {
                super.onPostExecute(groupUserValues);
                groupSelectNewOwnerView.searchResult(groupUserValues);
            }

            @Override
            protected List<GroupUserValue> doInBackground(Void... params) {
                boolean isContainChinese=false;
                List<GroupUserValue> filterList = new ArrayList<GroupUserValue>();
                String key=keyWords;
                // keyWords must not be null; an empty keyword returns the caller's list itself.
                if (key.length()==0){
                    filterList = groupUserValues;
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
                    // Example: with key "li", a member shown as 李四 converts to "lisi" and is kept;
                    // a member with an empty display name is skipped.
                    for (GroupUserValue groupUserValue : groupUserValues) {
                        String groupName = groupUserValue.getShowName();
                        if (!TextUtils.isEmpty(groupName)){
                            /**
                             * 关键字不包含中文时，将名称转成拼音再比较
                             *
                             */
                            if (!isContainChinese){
                                groupName=Pinyin.toPinyin(groupName,"");
                            }
                            if(groupName.toLowerCase().contains(key)){
                                filterList.add(groupUserValue);
                            }
                        }
                    }
                }
                return filterList;
            }
        }.execute();
    }
}
