/*
 * Manages the blocked-user list. It fetches the list through the request model, removes a user
 * through the model's deleteFriend request, and filters a list in memory by name. The fetch maps
 * the reply's list array to ContactValue objects. searchBlackUserList makes no request; it matches
 * either on the names as written or on their pinyin, depending on whether the keyword contains a
 * Chinese character.
 */
package com.pririren.yunyue.newpresenter;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.BalckListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackListPresenterImpl implements BlackListPresenter {

    private BalckListView balckListView;
    private BaseRequestModelImpl baseRequestModel;
    private List<ContactValue> dataList;
    private Page page;

    public BlackListPresenterImpl(BalckListView balckListView) {
        this.balckListView = balckListView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getBlackList() {
        baseRequestModel.getUserBlackList(new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                try {
                    // A reply without the list key gives the view an empty list.
                    dataList=new ArrayList<>();
                    page=new Page();
                    if (data.has("list")){
                        JSONArray jsonArray = data.getJSONArray("list");
                        Gson gson = new Gson();
                        dataList=gson.fromJson(jsonArray.toString(), new TypeToken<List<ContactValue>>(){}.getType());
                    }
                    balckListView.getBalckListSuccess(dataList);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorValue errorV) {
                balckListView.getBalckListFail(errorV);
            }
        });
    }

    @Override
    public void removeBlackUser(int userId) {
        baseRequestModel.deleteFriend(userId, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                balckListView.removeBalckListSuccess();
            }

            @Override
            public void onError(ErrorValue errorV) {
                balckListView.removeBalckListFail(errorV);
            }
        });
    }

    /**
     *  根据名字搜索黑名单用户
     * @param userName
     * @param blackUserList
     */
    @Override
    public void searchBlackUserList(String userName, List<ContactValue> blackUserList) {

        List<ContactValue> filterList = new ArrayList<>();
        if (userName.length()==0) {// 输入搜索内容为空，返回原本的用户列表
            balckListView.searchResult(blackUserList);
            return;
        }
        // A single Chinese character anywhere in the keyword switches to matching names directly;
        // otherwise matching runs on pinyin.
        boolean isChineseKeyword = false;
        for (int i = 0; i < userName.length(); i++) {
            if (Pinyin.isChinese(userName.charAt(i))) {
                isChineseKeyword = true;
                break;
            }
        }
        // Only a keyword with no Chinese character is lowercased. A mixed keyword such as 张A is
        // kept as typed and compared with lowercased names, so its upper-case Latin letters never
        // match.
        if (!isChineseKeyword) {
            userName = userName.toLowerCase();
        }
        for (ContactValue value : blackUserList) {
            String blackName = value.getShowName();
            if (!TextUtils.isEmpty(blackName)) {
                // Example: the keyword Zh becomes zh, and the name 张三 becomes its pinyin with no
                // separator, lowercased to zhangsan. That contains zh, so the contact is kept.
                // Entries with an empty or null name are skipped.
                if (!isChineseKeyword) blackName = Pinyin.toPinyin(blackName,"");
                if (blackName.toLowerCase().contains(userName)) // 如果包含关键字，则将该用户添加到过滤器中
                    filterList.add(value);
            }
        }
        balckListView.searchResult(filterList);
    }
}
