/*
 * Supplies a ContactListView with contacts from two sources and filters them by name. The server
 * path parses the response, sorts it, saves it to the local contact store and then hands it to the
 * view. The database path reads that store on a background thread and sorts the result on the main
 * thread. Searching runs in the background over a list the caller passes in, and each result
 * arrives through a view callback.
 */
package com.pririren.yunyue.newpresenter;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.db.ContactDbOper;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.ContactListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

public class ContactListPresenterImpl implements ContactListPresenter {
    private ContactListView view;
    private BaseRequestModelImpl model;

    public ContactListPresenterImpl(ContactListView view) {
        this.view = view;
        model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getContactListFromServer() {
        model.getContactList(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue error) {
                view.getContactListFailed(error);
            }

            @Override
            public void onSuccess(JSONObject json) {
                Gson gson = new Gson();
                List<ContactValue> list;
                {
                    list = gson.fromJson(json.optJSONArray("list")
                            .toString(), new TypeToken<List<ContactValue>>() {
                    }.getType());
                }
                // Sorting comes before both the save and the view callback, so the view receives
                // contacts already ordered by sort letter.
                sortContactList(list);
                ContactDbOper.getInstance().saveOrUpdateAll(list);
                view.getContactListSuccess(list);

            }
        });
    }

    @Override
    public void getContactListFromDb() {
        new AsyncTask<Void, Integer, List<ContactValue>>() {

            @Override
            protected void onPostExecute(List<ContactValue> list) {
                // onPostExecute runs on the main thread, so sorting and the view callback happen
                // there; sortContactList skips a null list.
                super.onPostExecute(list);
                //排序
                sortContactList(list);
                view.getDbContactListSuccess(list);
            }

            @Override
            protected List<ContactValue> doInBackground(Void... params) {
                return ContactDbOper.getInstance().getContactList();
            }
        }.execute();

    }

    @Override
    public void searchContactList(final String keyWords, final List<ContactValue> allContactList) {
        new AsyncTask<Void, Integer, List<ContactValue>>() {

            @Override
            protected void onPostExecute(List<ContactValue> list) {
                super.onPostExecute(list);
                view.searchResult(list);
            }

            @Override
            protected List<ContactValue> doInBackground(Void... params) {
                List<ContactValue> contacts = null;
                String searchKey = keyWords;
                // An empty key returns the caller's own list object, not a copy, so the view gets
                // every contact.
                if (searchKey.length() == 0) {
                    contacts = allContactList;
                } else {
                    boolean flag = false;
                    // If any character of the key is Chinese, the key is matched against display
                    // names as typed; otherwise it is treated as pinyin.
                    for (int i = 0; i < searchKey.length(); i++) {
                        char ch = searchKey.charAt(i);
                        if (Pinyin.isChinese(ch)) {
                            flag = true;
                            break;
                        }
                    }

                    if (!flag) {
                        // 搜索的拼音，转换为小写
                        searchKey = searchKey.toLowerCase();
                    }
                    // Matches keep the order of allContactList, and contacts with a null or empty
                    // display name are never matched.
                    contacts = new ArrayList<ContactValue>();
                    for (ContactValue contact : allContactList) {
                        String name = contact.getShowName();
                        if (!TextUtils.isEmpty(name)) {
                            if (!flag) {
                                // For a pinyin key the name is joined with no separator and
                                // lowercased below, so a key "ZhangS" becomes "zhangs" and matches
                                // the name 张三 through "zhangsan".
                                name = Pinyin.toPinyin(name, "");
                            }

                            // This is a substring test, so a key can hit anywhere in the name, not
                            // only at its start.
                            if (name.toLowerCase().contains(searchKey)) {
                                contacts.add(contact);
                            }
                        }
                    }
                }
                return contacts;
            }
        }.execute();

    }

    /**
     * 按首字母对好友列表进行排序
     */
    private void sortContactList(List<ContactValue> list) {
        if (list != null) {
            // Contacts with the same sort letter compare equal, and Collections.sort is stable, so
            // their relative order is kept.
            Collections.sort(list, new Comparator<ContactValue>() {
                @Override
                public int compare(ContactValue lhs, ContactValue rhs) {
                    if (lhs.getSortLetter().equals(rhs.getSortLetter())) {
                        return 0;
                    } else if (lhs.getSortLetter().equals("@") || rhs.getSortLetter().equals("#")) {
                        return -1;
                    } else if (lhs.getSortLetter().equals("#") || rhs.getSortLetter().equals("@")) {
                        return 1;
                    } else {
                        return lhs.getSortLetter().compareTo(rhs.getSortLetter());
                    }
                }
            });
        }
    }

}
