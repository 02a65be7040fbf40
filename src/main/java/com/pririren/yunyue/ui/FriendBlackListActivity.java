/*
 * Edits one of two friend-visibility lists, chosen by the "type" extra: type 1 loads the ignore
 * list and type 2 the hide list, both through FriendBlackListPresenterImpl. All entries live in
 * membersDefaultList, whose last two items are placeholders with owner ids -1 (add) and -2
 * (delete). Real members are inserted before those two placeholders. The grid adapter draws the
 * placeholders as add and delete buttons. Add strips the placeholders and opens
 * ContactChooseActivity with the current members, and onActivityResult rebuilds the list. Saving
 * strips the placeholders, collects user ids and sends them, with a type string and status, to the
 * presenter.
 */
package com.pririren.yunyue.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.db.UserDbOper;
import com.pririren.yunyue.newpresenter.FriendBlackListPresenterImpl;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.newview.FriendBlackListView;
import com.pririren.yunyue.utils.ToastUtils;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class FriendBlackListActivity extends SwipeBackActivity implements FriendBlackListView {

    private FriendBlackListPresenterImpl presenter;
    private TextView tv_friend_black_des;
    private RecyclerView recycler_view;
    private int type;
    /**
     * Passed to the adapter in initData, so each change here is followed by notifyDataSetChanged
     * to redraw the grid.
     */
    private ArrayList<ContactValue> membersDefaultList = new ArrayList<>();
    /**
     * Equals the literal 0 that the add button passes to startActivityForResult.
     */
    private static final int REQUEST_CODE_ADD_USER = 0;
    private FriendBlackadapter friendBlackadapter;
    /**
     * Sent unchanged to setVisible as the status argument; nothing in this class changes it.
     */
    private int status = 1;
    /**
     * Static, so its value lives beyond this screen: 1 while the delete button has delete mode on,
     * 0 after it is turned off.
     */
    public static int dataStatus;
    private UserDbOper dbOper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", -1);
        setContentView(R.layout.activity_friend_black_list);
        presenter = new FriendBlackListPresenterImpl(this);
        dbOper = UserDbOper.getInstance();
        // sortingData runs before initData, so the adapter starts with both placeholders in place.
        // findViews starts the list request, and getSuccess inserts users ahead of the
        // placeholders.
        sortingData();
        findViews();
        initListener();
        initData();
    }

    /**
     * Appends the "add" (-1) and "delete" (-2) placeholder items to the end of the list.
     */
    private void sortingData() {

        ContactValue contactValue = new ContactValue();
        contactValue.setOwnerId(-1);

        ContactValue contactValue1 = new ContactValue();
        contactValue1.setOwnerId(-2);

        // Appends without checking, so callers run it only when the placeholders are absent;
        // restorePlaceholders adds that check.
        membersDefaultList.add(contactValue);
        membersDefaultList.add(contactValue1);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void findViews() {
        tv_friend_black_des = (TextView) findViewById(R.id.tv_friend_black_des);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // Six cells per row.
        GridLayoutManager mgr = new GridLayoutManager(this, 6);
        recycler_view.setLayoutManager(mgr);

        // Any other type, including the default -1, sets no title and loads no list.
        if (type == 1) {
            setTitleText("不看他(她)的云联社");
            setTitleTextSize(17);
            setTitleTextColor(getResources().getColor(R.color.bgColor_white));
            tv_friend_black_des.setText("不看他(她)的云联社");
            presenter.getIgnoreList();
        } else if (type == 2) {
            setTitleText("不让他(她)看我的云联社");
            setTitleTextSize(17);
            setTitleTextColor(getResources().getColor(R.color.bgColor_white));
            tv_friend_black_des.setText("不让他(她)看我的云联社");
            presenter.getHideList();
        }


    }

    private void initData() {
        friendBlackadapter = new FriendBlackadapter(this, membersDefaultList);
        recycler_view.setAdapter(friendBlackadapter);
    }

    private void initListener() {
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                // Removes the two placeholders from the end before building the id array, which
                // relies on them being the last two items. They stay removed until setFail appends
                // them again or the screen finishes on success.
                if (membersDefaultList != null) {
                    membersDefaultList.remove(membersDefaultList.size() - 1);
                    membersDefaultList.remove(membersDefaultList.size() - 1);

                    String[] useridlist = new String[membersDefaultList.size()];
                    String types = "";
                    for (int i = 0; i < membersDefaultList.size(); i++) {
                        // Reads the id from each item's friend user; entries added by getSuccess
                        // always have one set.
                        useridlist[i] = (String.valueOf(membersDefaultList.get(i).getFriendUser().getUser_id()));
                    }

                    // "nso" for type 1 and "ons" for type 2; any other type sends the empty
                    // string.
                    if (type == 1) {
                        types = "nso";
                    } else if (type == 2) {
                        types = "ons";
                    }

                    presenter.setVisible(useridlist, types, status);

                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chooser was opened with the placeholders stripped, so a cancelled or failed pick
        // appends them again before redrawing. For example, with two members the list is 2 items
        // while the chooser is open and goes back to 4.
        if (requestCode == REQUEST_CODE_ADD_USER && resultCode != RESULT_OK) {
            restorePlaceholders();
            friendBlackadapter.notifyDataSetChanged();
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_ADD_USER:
                    // A returned list replaces the current members. The list is cleared, the two
                    // placeholders are added, and the contacts are inserted at size - 2, which is
                    // 0, so they land ahead of the placeholders. A missing or empty result only
                    // restores the placeholders.
                    ArrayList<ContactValue> list = (ArrayList<ContactValue>) data.getSerializableExtra("contactList");
                    if (list != null && list.size() > 0) {
                        membersDefaultList.clear();
                        sortingData();
                        membersDefaultList.addAll(membersDefaultList.size() - 2, list);
                    } else {
                        restorePlaceholders();
                    }
                    friendBlackadapter.notifyDataSetChanged();

                    break;
            }
        }
    }

    /**
     * Appends the placeholders again unless they are already at the end of the list.
     */
    private void restorePlaceholders() {
        int size = membersDefaultList.size();
        // Appends only when the last item is not the delete placeholder. Calling it while the pair
        // is already at the end changes nothing, and a list of 0 or 1 items always gets the pair.
        if (size < 2 || membersDefaultList.get(size - 1).getOwnerId() != -2) {
            sortingData();
        }
    }

    @Override
    public void setSuccess() {
        ToastUtils.ToastShortMessage(this, "设置成功");
        finish();
    }

    @Override
    public void setFail(ErrorValue errorValue) {
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
        // The save click removed the placeholders, so a failed save appends them back for another
        // try.
        sortingData();
    }

    @Override
    public void getSuccess(String[] userid) {
        // Each id is looked up in the local user database and inserted at size - 2, just ahead of
        // the placeholders. For ids A and B on a fresh list, the order becomes A, B, add, delete.
        if (userid != null && userid.length > 0) {

            for (int i = 0; i < userid.length; i++) {
                ContactValue contactValue = new ContactValue();
                UserDetailValue userDetailValue = dbOper.findUserDetailByUserId(userid[i]);
                contactValue.setFriendUser(userDetailValue);
                contactValue.setUser_friend_id(userDetailValue.getUser_id());
                membersDefaultList.add(membersDefaultList.size() - 2, contactValue);
            }
            friendBlackadapter.notifyDataSetChanged();
        }
    }

    private class FriendBlackadapter extends CommonAdapter<ContactValue> {
        /**
         * Delete mode hides the add button, shows a delete badge on each member and keeps the
         * delete button visible.
         */
        private boolean isInDeleteMode;

        private void setInDeleteMode(boolean bool) {
            isInDeleteMode = bool;
            notifyDataSetChanged();
        }

        public FriendBlackadapter(Context context, List<ContactValue> datas) {
            super(context, R.layout.activity_item_friend_bliack, datas);
        }

        @Override
        protected void convert(ViewHolder holder, ContactValue item, final int position) {
            LinearLayout button = holder.getView(R.id.button_avatar);
            if (item.getOwnerId() == -1) {
                holder.setText(R.id.tv_name, "");
                holder.setImageDrawable(R.id.iv_avatar, ContextCompat.getDrawable(mContext, R.drawable.add_user));
                if (isInDeleteMode) {
                    button.setVisibility(View.GONE);
                } else {
                    button.setVisibility(View.VISIBLE);
                }
                holder.setVisible(R.id.badge_delete, false);

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(FriendBlackListActivity.this, ContactChooseActivity.class);
                        // Strips both placeholders so the chooser receives only the current
                        // members; onActivityResult puts the placeholders back whether or not a
                        // pick comes back.
                        membersDefaultList.remove(membersDefaultList.size() - 1);
                        membersDefaultList.remove(membersDefaultList.size() - 1);
                        intent.putExtra("type", 2);
                        intent.putExtra("selectList", membersDefaultList);
                        startActivityForResult(intent, 0);
                    }
                });
            } else if (item.getOwnerId() == -2) {
                holder.setText(R.id.tv_name, "");
                holder.setImageDrawable(R.id.iv_avatar, ContextCompat.getDrawable(mContext, R.drawable.delete_user));

                if (isInDeleteMode) {
                    button.setVisibility(View.VISIBLE);
                } else {
                    // Outside delete mode, the delete button is hidden when the list holds only
                    // the two placeholders, meaning there is no member to remove.
                    if (membersDefaultList.size() - 2 == 0) {
                        button.setVisibility(View.GONE);
                    } else {
                        button.setVisibility(View.VISIBLE);
                    }
                }

                holder.setVisible(R.id.badge_delete, false);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles delete mode and mirrors it in the static dataStatus, then
                        // redraws every cell.
                        if (isInDeleteMode) {
                            isInDeleteMode = false;
                            dataStatus = 0;
                        } else {
                            isInDeleteMode = true;
                            dataStatus = 1;
                        }
                        notifyDataSetChanged();
                    }
                });
            } else {
                button.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(item.getFriendUser().getUser_logo()).asBitmap().placeholder(R.drawable.logo2)
                        .error(R.drawable.logo2).into((ImageView) holder.getView(R.id.iv_avatar));

                if (isInDeleteMode) {
                    holder.setVisible(R.id.badge_delete, true);
                } else {
                    holder.setVisible(R.id.badge_delete, false);
                }

                holder.setOnClickListener(R.id.badge_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes by the position captured when this cell was bound.
                        // notifyDataSetChanged rebinds every cell, so the captured positions are
                        // current again before the next tap.
                        membersDefaultList.remove(position);
                        notifyDataSetChanged();
                    }
                });

                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }

        }
    }
}
