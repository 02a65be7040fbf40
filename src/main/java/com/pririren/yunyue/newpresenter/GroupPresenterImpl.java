/*
 * Fetches the group list through the request model and filters a caller-supplied group list by
 * name for the view. getGroupList works through the model's callback, sending either the parsed
 * list or the error to the view. filterGroupList does its matching on an AsyncTask background
 * thread and posts the result through view.filterList on the UI thread. Keywords without Chinese
 * characters are compared with the lowercased pinyin of each group name, and others with the
 * lowercased name itself.
 */
package com.pririren.yunyue.newpresenter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.chat.value.GroupValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.GroupView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupPresenterImpl  implements GroupPresenter{
    private GroupView view;
    /**
     * Obtained from BaseRequestModelImpl.getInstance(), the same accessor every presenter here
     * uses.
     */
    private BaseRequestModelImpl model;

    public GroupPresenterImpl(GroupView view) {
        this.view = view;
        model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getGroupList() {
       model.getGroupList(new HttpRequestCallBack() {
           @Override
           public void onError(ErrorValue errorValue) {
               view.getGroupListFailed(errorValue);
           }

           @Override
           public void onSuccess(JSONObject jsonObject) {
               // The "groupList" array is parsed by Gson into GroupValue objects. A response
               // without it gives an empty list.
               JSONArray groupList = jsonObject.optJSONArray("groupList");
               // The anonymous TypeToken subclass keeps the generic type List<GroupValue> at run
               // time, so Gson builds GroupValue elements rather than generic maps.
               List<GroupValue> groupValues = groupList == null ? new ArrayList<GroupValue>() : new Gson().<List<GroupValue>>fromJson(groupList.toString(),new TypeToken<List<GroupValue>>(){}.getType());
               view.getGroupListSuccess(groupValues);
           }
       });
    }

    @Override
    public void getGroupListFromDb() {

    }


    @Override
    public void filterGroupList(String keyWords, List<GroupValue> groupValues) {
        // The groupValues list passed in is read on the background thread, so the caller should
        // not change it until view.filterList is called.
        new AsyncTask<Void, Integer, List<GroupValue>>() {
            @Override
            protected void onPostExecute(List<GroupValue> groupValues) {
                super.onPostExecute(groupValues);
                view.filterList(groupValues);
            }
            @Override
            protected List<GroupValue> doInBackground(Void... params) {
                boolean isContainChinese=false;
                List<GroupValue> filterList = new ArrayList<GroupValue>();
                String key=keyWords;
                // keyWords must not be null. An empty keyword sends the caller's own list back
                // unchanged, not a copy.
                if (key.length()==0){
                    filterList = groupValues;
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
                    // Example: keyword "QUN" has no Chinese and becomes "qun"; a group named 群聊
                    // converts to pinyin and lowercases to "qunliao", which contains "qun" and is
                    // kept. Groups whose name is null or empty are skipped.
                    for (GroupValue value : groupValues) {
                        String groupName = value.getGroup_name();
                        if (!TextUtils.isEmpty(groupName)){
                            /**
                             * 关键字不包含中文时，将群组名转成拼音再比较
                             *
                             */
                            if (!isContainChinese){
                                groupName=Pinyin.toPinyin(groupName,"");
                            }
                            if(groupName.toLowerCase().contains(key)){
                                filterList.add(value);
                            }
                        }
                    }
                }
                return filterList;
            }
        }.execute();
    }

}
