/*
 * Lets the user look up another user by keyword or a club by its numeric id, and shows two
 * suggestion areas filled by a presenter. onCreate binds the views and the suggestions adapter
 * before the presenter starts its two requests. The presenter reports back through the
 * AddFriendsView success and failure methods, which fill the suggestion lists. The type field,
 * switched by the two tab labels, decides which input box is shown, which one is checked on
 * search, and which screen the search opens.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.MayKnowFriendsAdapter;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.AddFriendPresenterImpl;
import com.pririren.yunyue.newvalue.MayBeFriendsValue;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.newview.AddFriendsView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.ZFlowLayout;
import com.lq.commen.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddFriendsActivity extends SwipeBackActivity implements View.OnClickListener, AddFriendsView {
    /**
     * 当前搜索方式，1:用户查找 2:俱乐部
     */
    private int type = 1;
    private TextView btnFind;
    private TextView btnFindUser;
    private TextView btnFindGroup;
    private EditText userkeywordEdt;
    private EditText groupkeywordEdt;
    private Intent intent;
    private LinearLayout qrcode_layout;
    private TextView yunyueIdTv;
    private SharedPreferences sharedPreferences;
    private ZFlowLayout zFlowLayout;
    /**
     * Filled only by appending in getHotFriendsSuccess; the chip row is rebuilt from everything
     * held here, not just from the latest batch.
     */
    private List<UserDetailValue> hotFriendList = new ArrayList<>();
    /**
     * Shared by reference with mayKnowFriendsAdapter, so adding to this list and calling
     * notifyDataSetChanged is how new rows appear.
     */
    private List<MayBeFriendsValue> mayKonwFriendsList = new ArrayList<>();
    private MayKnowFriendsAdapter mayKnowFriendsAdapter;
    private ListView mayKnowFriendsListView;

    private AddFriendPresenterImpl addFriendPresenter;
    /**
     * The views and the adapter must exist before the presenter calls start, because the success
     * callbacks write straight into zFlowLayout and mayKnowFriendsAdapter.
     */
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_add_friends);
        findViews();
        initListener();
        addFriendPresenter=new AddFriendPresenterImpl(this);
        addFriendPresenter.getHotFriendsList();
        addFriendPresenter.getMaybeFriendsList();
    }

    private void findViews() {
        qrcode_layout = (LinearLayout) findViewById(R.id.qrcode_layout);
        yunyueIdTv= (TextView) findViewById(R.id.yunyueid_tv);
        btnFind = (TextView) findViewById(R.id.btn_find);
        btnFindUser = (TextView) findViewById(R.id.tv_find_user);
        btnFindGroup = (TextView) findViewById(R.id.tv_find_group);
        userkeywordEdt = (EditText) findViewById(R.id.activity_add_friends_edt_keyword);
        groupkeywordEdt = (EditText) findViewById(R.id.activity_add_group_edt_keyword);
        zFlowLayout= (ZFlowLayout) findViewById(R.id.layout_hot_search);
        mayKnowFriendsListView= (ListView) findViewById(R.id.listview_may_konw_friends);
        mayKnowFriendsAdapter = new MayKnowFriendsAdapter(this, mayKonwFriendsList);
        mayKnowFriendsListView.setAdapter(mayKnowFriendsAdapter);
        // Shows the account's user number, falling back to the mobile number when the user number
        // is null or empty.
        if (TextUtils.isEmpty(UserUtils.getUserNo())){
            yunyueIdTv.setText("我的云约号:"+ UserUtils.getMobile());
        }else{
            yunyueIdTv.setText("我的云约号:"+UserUtils.getUserNo());
        }
    }

    private void initListener() {
        btnFindUser.setOnClickListener(this);
        btnFindGroup.setOnClickListener(this);
        btnFind.setOnClickListener(this);
        qrcode_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_find:
                if (type == 1) {
                    // The emptiness check uses the trimmed text, so a box holding only spaces
                    // counts as empty and stops the search with a toast.
                    if (TextUtils.isEmpty(userkeywordEdt.getText().toString().trim())) {
                        ToastUtils.ToastShortMessage(getApplicationContext(), "请输入搜索条件");
                        return;
                    }
                } else if (type == 2) {
                    if (TextUtils.isEmpty(groupkeywordEdt.getText().toString().trim())) {
                        ToastUtils.ToastShortMessage(getApplicationContext(), "请输入搜索条件");
                        return;
                    }
                }

                Utils.hideSoftKeyboard(this);
                // For user search the raw, untrimmed keyword is sent as "key", together with the
                // current type.
                if (type == 1) {
                    intent = new Intent(this, SeachFriendsActivity.class);
                    intent.putExtra("key", userkeywordEdt.getText().toString());
                    intent.putExtra("type", type);
                } else if (type == 2) {
                    intent = new Intent(this, GroupDetailsActivity.class);
                    // A club search needs a whole number: "123" opens GroupDetailsActivity with
                    // groupId 123, while "abc" or a value past the int range throws
                    // NumberFormatException and shows the same toast as an empty box.
                    try {
                        intent.putExtra("groupId", Integer.valueOf(groupkeywordEdt.getText().toString().trim()));
                    } catch (NumberFormatException e) {
                        ToastUtils.ToastShortMessage(getApplicationContext(), "请输入搜索条件");
                        return;
                    }
                }
                startActivity(intent);
                break;
            case R.id.qrcode_layout:
                startActivity(new Intent(this,MyQrCodeActivity.class));
                break;
            case R.id.tv_find_user:
                // Switching tabs only changes type, which box is visible and the label colours;
                // text already typed into the hidden box is kept.
                type = 1;
                userkeywordEdt.setVisibility(View.VISIBLE);
                groupkeywordEdt.setVisibility(View.GONE);
                btnFindUser.setTextColor(getResources().getColor(R.color.login_text));
                btnFindGroup.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.tv_find_group:
                type = 2;
                userkeywordEdt.setVisibility(View.GONE);
                groupkeywordEdt.setVisibility(View.VISIBLE);
                btnFindUser.setTextColor(getResources().getColor(R.color.black));
                btnFindGroup.setTextColor(getResources().getColor(R.color.login_text));
                break;
            default:
                break;
        }
    }

    @Override
    public void getMaybeFriendsSuccess(List<MayBeFriendsValue> mList) {
        // A null or empty result adds nothing, but the adapter is still refreshed.
        if (mList!=null&&mList.size()>0){
            mayKonwFriendsList.addAll(mList);
        }
        mayKnowFriendsAdapter.notifyDataSetChanged();
    }

    @Override
    public void getMaybeFriendsFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void getHotFriendsSuccess(List<UserDetailValue> mList) {
        // A null or empty result adds nothing, yet the row is still made visible and rebuilt from
        // whatever hotFriendList already holds.
        if (mList!=null&&mList.size()>0){
            hotFriendList.addAll(mList);
        }
        zFlowLayout.setVisibility(View.VISIBLE);
        zFlowLayout.removeAllViews();

        // One params object, with pixel margins of 30 left and top and 10 right and bottom, is
        // shared by every chip added below.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(30, 30, 10, 10);

        for (int i = 0; i < hotFriendList.size(); i++) {
            final UserDetailValue nearbyPeople = hotFriendList.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.hot_user_adapter, null);
            TextView textView= (TextView) view.findViewById(R.id.hot_user_adapter_tv_name);
            textView.setText(nearbyPeople.getUser_nick_name());
            zFlowLayout.addView(view, layoutParams);

            // Each listener captures its own final nearbyPeople, so tapping a chip opens the
            // detail screen for that chip's user id.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.pririren.yunyue.chat.util.Utils.startUserDetailActivity(AddFriendsActivity.this, nearbyPeople.getUser_id(), 0,0, 4);
                }
            });

        }
    }

    @Override
    public void getHotFriendsFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }
}
