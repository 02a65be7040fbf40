/*
 * Shows the device's phone contacts, with their friend status, in a letter-sorted list with a side
 * index bar. On start it checks the contacts permission, reads all local contacts, strips spaces
 * from their numbers and posts them through the presenter. The presenter's success callback tags
 * each returned entry with a sort letter, sorts the list and binds it to the adapter. Tapping the
 * side bar scrolls to the first entry under that letter, and the adapter's add-friend callback
 * opens the friend request screen, whose OK result marks the chosen entry as invited.
 */
package com.pririren.yunyue.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.LnContactsAdapter;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.LnContactsPresenterImpl;
import com.pririren.yunyue.newvalue.AddressValue;
import com.pririren.yunyue.newview.LnContactsView;
import com.pririren.yunyue.utils.CharacterParser;
import com.pririren.yunyue.utils.GetContactsInfo;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhoneContactActivity extends SwipeBackActivity implements LnContactsView, LnContactsAdapter.LnContactsAdapterDelegate {

    private SideBar sideBar;
    private TextView dialog;
    private ListView listView;

    private GetContactsInfo getContactsInfo;
    protected RelativeLayout contentContainer;
    private LnContactsPresenterImpl presenter;
    /**
     * 本地通讯录中的联系人
     */
    private List<AddressValue> contactsList;
    private LnContactsAdapter lnContactsAdapter;
    /**
     * 填充排序字母后的数据（手机联系人）
     */
    private List<AddressValue> finalData;

    private Comparator pinyinComparator;
    private CharacterParser characterParser;

    private AddressValue addressValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ln_activity_contacts);
        getContactsInfo = new GetContactsInfo(this);

        presenter = new LnContactsPresenterImpl(this);
        initView();
    }

    private void initView() {
        listView = findViewById(R.id.ln_contacts_list);
        contentContainer = findViewById(R.id.content_container);

        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        // Orders entries by their sort letter, placing "@" before everything and "#" after
        // everything. For example, comparing "#" with "B" reaches the third branch and returns 1,
        // so "#" entries sort below "B"; other letters use plain String order.
        pinyinComparator = new Comparator<AddressValue>() {

            @Override
            public int compare(AddressValue o1, AddressValue o2) {

                if (o1.getSortLetters().equals(o2.getSortLetters())) {
                    return 0;
                } else if (o1.getSortLetters().equals("@")
                        || o2.getSortLetters().equals("#")) {
                    return -1;
                } else if (o1.getSortLetters().equals("#")
                        || o2.getSortLetters().equals("@")) {
                    return 1;
                } else {
                    return o1.getSortLetters().compareTo(o2.getSortLetters());
                }
            }
        };

        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = lnContactsAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    listView.setSelection(position);
                }
            }
        });

        lnContactsAdapter = new LnContactsAdapter(this);
        lnContactsAdapter.setLnContactsAdapterDelegate(this);
        // From API 17 up the contacts permission is checked at runtime. If it is missing, request
        // code 2 is used, which onRequestPermissionsResult matches before loading; older versions
        // load directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (checkPermission(Manifest.permission.READ_CONTACTS)) {
                loadDate();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 2);
            }

        } else {
            loadDate();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2) {
            // An empty grantResults array counts as denied, so only an explicit grant of the one
            // requested permission loads contacts.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadDate();
            } else {
                ToastUtils.ToastShortMessage(this, "权限被禁止，无法查找联系人相关信息");
            }
        }
    }

    public boolean checkPermission(@NonNull String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Collects every contact's number with spaces removed, e.g. "138 0000 0000" becomes
     * "13800000000", and sends both the contact list and the numbers to the presenter. With no
     * contacts nothing is posted and no list is bound.
     */
    private void loadDate() {
        if (getContactsInfo != null) {
            contactsList = getContactsInfo.getAllContactsEntitys();

            List<String> phoneList = new ArrayList<>();

            for (int i = 0; i < contactsList.size(); i++) {
                phoneList.add(contactsList.get(i).getPhone().replace(" ", ""));
            }
            if (phoneList.size() > 0) {
                presenter.post_ContactStatus(contactsList, phoneList);
            }
        }
    }

    @Override
    public void getFriendRelationSuccess(List<AddressValue> mdata) {
        finalData = filledData(mdata);
        // 根据a-z进行排序源数据
        List list = finalData;
        Collections.sort(list, pinyinComparator);
        lnContactsAdapter.setData(finalData);
        listView.setAdapter(lnContactsAdapter);
    }

    @Override
    public void getFriendRelationFailure(ErrorValue errorValue) {
        ToastUtils.ToastShortMessage(PhoneContactActivity.this, errorValue.getMessage());
    }

    /**
     * 为ListView填充数据
     *
     * @param friendsList
     */
    private List<AddressValue> filledData(List<AddressValue> friendsList) {
        List<AddressValue> mSortList = new ArrayList<>();
        for (int i = 0; i < friendsList.size(); i++) {
            AddressValue UserInfoValue = friendsList.get(i);
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(friendsList.get(i).getName().trim());
            String sortString = "";
            if (pinyin == null || pinyin.length() < 1) {
                pinyin = friendsList.get(i).getPhone();
            }
            sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                UserInfoValue.setSortLetters(sortString.toUpperCase());
            } else {
                UserInfoValue.setSortLetters("#");
            }

            mSortList.add(UserInfoValue);
        }
        return mSortList;
    }

    @Override
    public void addFriend(AddressValue addressValue) {
        // Kept so onActivityResult can update this entry when the request screen returns.
        // getUser_id must hold a decimal integer, or Integer.valueOf throws NumberFormatException.
        this.addressValue = addressValue;
        startActivityForResult(new Intent(PhoneContactActivity.this, AddFriendMsgActivity.class)
                .putExtra("userId", Integer.valueOf(addressValue.getUser().getUser_id()))
                .putExtra("fromType", 0), 99);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 99 matches addFriend; the status change on the stored entry appears once
        // notifyDataSetChanged redraws the rows.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            addressValue.setStatus("ME_INVITE_YOU");
            lnContactsAdapter.notifyDataSetChanged();
        }
    }
}
