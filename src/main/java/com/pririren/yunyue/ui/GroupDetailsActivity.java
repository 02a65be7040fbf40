/*
 * Shows the details screen for one group, identified by an integer id read from the launching
 * intent, and lets the user act on it according to their role. Setup shows a progress overlay,
 * renders a QR code and asks a presenter for the group detail and the conversation status. The
 * presenter answers through the GroupDetailView callbacks. The detail callback decides the role
 * (groupUserType), which drives row visibility, the bottom button's action and whether the member
 * list is fetched. Edits go out to other screens by request code and come back through
 * onActivityResult, which calls the presenter; success callbacks then update the views and the
 * local database. EventBus events trigger a refetch or remove a member from the shared list.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.zxing.WriterException;
import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.GroupUserAdapter;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.chat.value.GroupUserValue;
import com.pririren.yunyue.chat.value.GroupValue;
import com.pririren.yunyue.db.GroupDbOper;
import com.pririren.yunyue.db.GroupSetDbOper;
import com.pririren.yunyue.db.GroupUserDbOper;
import com.pririren.yunyue.newpresenter.GroupDetailPresenterImpl;
import com.pririren.yunyue.newvalue.DeleteGroupUserValue;
import com.pririren.yunyue.newvalue.GroupInfoRefreshValue;
import com.pririren.yunyue.newvalue.GroupUserListRefreshValue;
import com.pririren.yunyue.newview.GroupDetailView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.NotScrollGridView;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.pririren.yunyue.zxing.encoding.EncodingHandler;
import com.lq.commen.widget.EaseSwitchButton;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupDetailsActivity extends SwipeBackActivity implements View.OnClickListener, GroupDetailView {
    private RelativeLayout clearHistoryLayout;
    private RelativeLayout changeGroupNameLayout;
    private RelativeLayout changeNickNameLayout;
    private RelativeLayout groupManageLayout;
    private Button bottomBtn;
    private LinearLayout groupAboutLayout;
    private RelativeLayout groupQRcodeLayout;
    private RelativeLayout conversationBlockedLayout;

    private ImageView groupAvatarImg;
    private ImageView imageQR;
    private TextView groupNickNameTv;
    private TextView groupNameTv;
    private TextView groupIdTv;
    private TextView groupAboutTv;
    private NotScrollGridView userGridview;

    private EaseSwitchButton conversationBlockedBtn;
    private EaseSwitchButton toTopBtn;
    private View toTopLayout;
    private RelativeLayout groupBgLayout;
    private RelativeLayout changeGroupLogoLayout;
    private RelativeLayout groupIdLayout;
    private TextView btnCheckMore;

    private GroupDetailPresenterImpl presenter;
    private boolean isBlocked;
    private boolean isTop;
    private int groupId;
    /**
     * Role of the current user: -1 for a non-member, otherwise the server's 0, 1 or 2, set in
     * getGroupDetailSuccess. It stays at its default 0 until the detail arrives, so most click
     * branches also check groupValue before using it.
     */
    private int groupUserType;
    /**
     * Threshold for the "check more" button, compared in getGroupUserListSuccess: with 45 members
     * the button is shown, with 44 or fewer it is hidden.
     */
    private int maxCount = 44;
    private int groupCount;
    /**
     * Passed to the adapter at construction and never reassigned in this class.
     */
    private boolean checkMore = false;

    private String groupName;
    private String groupLogoUrl;
    private String groupAnnouncement;

    /**
     * The same list object that is handed to the adapter; this class only clears, fills or removes
     * from it in place and then notifies the adapter.
     */
    private List<GroupUserValue> groupUserValueList = new ArrayList<>();
    private GroupUserAdapter mAdapter;
    /**
     * Contacts picked in the chooser; sent to the chooser as "selectList" and replaced with its
     * result under request code 0.
     */
    private List<ContactValue> selectList = new ArrayList<>();
    /**
     * Null until the first successful detail load; clicks that read it return early while it is
     * null.
     */
    private GroupValue groupValue;

    private SVProgressHUD mSVProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册一个事件接收的对象
        EventBus.getDefault().register(this);
        setContentView(R.layout.em_activity_group_details);
        // getIntentData must run first because initView and initData both depend on groupId.
        // initView must run before initData, because initData writes into imageQR and
        // userGridview.
        getIntentData();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Paired with the register call in onCreate so that the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Leaves groupId at 0 when there is no intent or no "groupId" extra.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            groupId = intent.getIntExtra("groupId", 0);
        }
    }

    private void initData() {
        try {
            // The QR payload is "YYGroupID:" plus the id (as the scanner reads it), at 400 pixels.
            // An encoding failure is only logged, and the rest of setup still runs.
            Bitmap qrcodeBitmap = EncodingHandler.createQRCode("YYGroupID:" + groupId, 400);
            imageQR.setImageBitmap(qrcodeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

        // The presenter reports back through this activity. getGroupDetail ends in
        // getGroupDetailSuccess or getGroupDetailFailed, and getConversationStatus ends in
        // getMessageStatus. Those callbacks dismiss the overlay shown in initView.
        presenter = new GroupDetailPresenterImpl(this);
        presenter.getGroupDetail(groupId);
        presenter.getConversationStatus(groupId);

        mAdapter = new GroupUserAdapter(this, groupUserValueList, groupId, checkMore);
        userGridview.setAdapter(mAdapter);

        // When the adapter asks to add members, the ids of all current members go to the chooser
        // as "selectedList", together with the earlier picks. The picked contacts return under
        // request code 0 and are invited in onActivityResult.
        mAdapter.setDelegate(new GroupUserAdapter.GroupUserDelegate() {
            @Override
            public void add() {
                // 已经选择过的
                List<Integer> mList = new ArrayList<Integer>();
                for (GroupUserValue groupUserValue : groupUserValueList) {
                    mList.add(groupUserValue.getUser_id());
                }
                startActivityForResult(new Intent(GroupDetailsActivity.this, ContactChooseActivity.class)
                        .putExtra("type", 2)
                        .putExtra("selectList", (Serializable) selectList)
                        .putExtra("selectedList", (Serializable) mList), 0);
            }
        });
    }

    private void initView() {
        // The overlay stays up until the first presenter callback dismisses it.
        mSVProgressHUD = new SVProgressHUD(this);
        mSVProgressHUD.showWithStatus("加载中");

        clearHistoryLayout = (RelativeLayout) findViewById(R.id.clear_all_history);
        userGridview = (NotScrollGridView) findViewById(R.id.gridview);
        bottomBtn = (Button) findViewById(R.id.btn_bottom);
        bottomBtn.setOnClickListener(this);
        btnCheckMore = (TextView) findViewById(R.id.btn_check_more);
        btnCheckMore.setOnClickListener(this);
        changeGroupLogoLayout = (RelativeLayout) findViewById(R.id.rl_change_group_img);
        changeGroupLogoLayout.setOnClickListener(this);
        changeGroupNameLayout = (RelativeLayout) findViewById(R.id.rl_change_group_name);
        changeGroupNameLayout.setOnClickListener(this);
        changeNickNameLayout = (RelativeLayout) findViewById(R.id.rl_my_nickname_of_group);
        changeNickNameLayout.setOnClickListener(this);
        groupManageLayout = (RelativeLayout) findViewById(R.id.rl_group_manage);
        groupManageLayout.setOnClickListener(this);
        groupAboutLayout = (LinearLayout) findViewById(R.id.rl_group_notice);
        groupAvatarImg = (ImageView) findViewById(R.id.group_img);
        groupIdLayout = (RelativeLayout) findViewById(R.id.rl_group_id);
        groupIdLayout.setVisibility(View.VISIBLE);
        groupIdTv = (TextView) findViewById(R.id.tv_group_id_value);
        groupNickNameTv = (TextView) findViewById(R.id.tv_nickname);
        groupNameTv = (TextView) findViewById(R.id.tv_group_name_value);
        groupAboutTv = (TextView) findViewById(R.id.tv_group_notice);

        conversationBlockedLayout = (RelativeLayout) findViewById(R.id.rl_switch_block_groupmsg);
        conversationBlockedBtn = (EaseSwitchButton) findViewById(R.id.switch_btn);
        groupBgLayout = (RelativeLayout) findViewById(R.id.bg_of_group);
        toTopBtn = (EaseSwitchButton) findViewById(R.id.switch_button_to_top);
        findViewById(R.id.layout_to_top).setOnClickListener(this);

        groupBgLayout.setOnClickListener(this);
        conversationBlockedLayout.setOnClickListener(this);
        groupAboutLayout.setOnClickListener(this);

        imageQR = (ImageView) findViewById(R.id.img_group_qrcode);
        groupQRcodeLayout = (RelativeLayout) findViewById(R.id.rl_group_qrcode);
        groupQRcodeLayout.setOnClickListener(this);
        toTopLayout = findViewById(R.id.layout_to_top);
        clearHistoryLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each clickable row registered in initView is dispatched here by view id. Several
        // branches show the overlay before a presenter call, and the matching callback dismisses
        // it.
        switch (v.getId()) {
            case R.id.bg_of_group:
                Intent intent = new Intent(this, BgSelecterActivity.class);
                intent.putExtra("groupId", groupId);
                startActivity(intent);
                break;

            case R.id.btn_bottom:
                if (null == groupValue) {
                    return;
                }
                // A non-member's bottom button sends a join request with an empty second argument.
                // The outcome arrives in requireSuccess or requireFailed.
                if (groupUserType == -1) {
                    mSVProgressHUD.show();
                    presenter.requireInGroup(groupId, "");
                    return;
                }
                // The message is chosen by role: 2 gets the dismissal warning and 0 or 1 get the
                // leave warning. The confirm button repeats the same role test to call
                // dismissGroup or quitGroup. A role outside 0 to 2 leaves the message empty, and
                // confirming then only closes the dialog.
                String content = "";
                {
                    if (groupUserType == 2) {
                        content = "退出后，此群将被解散";
                    }
                    if (groupUserType == 0 || groupUserType == 1) {
                        content = "退出后，将收不到此群消息";
                    }

                    final MaterialDialog dialog = new MaterialDialog(this);
                    dialog.isTitleShow(false)
                            .content(content)
                            .btnText("取消", "确定")
                            .show();
                    dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                        @Override
                        public void onBtnLeftClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                        @Override
                        public void onBtnRightClick() {
                            if (groupUserType == 2) {
                                mSVProgressHUD.show();
                                presenter.dismissGroup(groupId);
                            }
                            if (groupUserType == 0 || groupUserType == 1) {
                                mSVProgressHUD.show();
                                presenter.quitGroup(groupId);
                            }
                            dialog.dismiss();
                        }
                    });
                }
                break;

            case R.id.btn_check_more:
                startActivity(new Intent(this, GroupMembersDetailsActivity.class).putExtra("groupId", groupId));
                break;

            case R.id.rl_change_group_img:
                // The current logo URL goes along as "oldUrl". The new avatar comes back under
                // request code 999 as "groupAvatar".
                Intent intent1 = new Intent(getApplicationContext(), BigHeadActivity.class);
                intent1.putExtra("type", 2);
                intent1.putExtra("groupId", groupId);
                intent1.putExtra("title", "群组图片修改");
                intent1.putExtra("oldUrl", groupLogoUrl);
                startActivityForResult(intent1, 999);
                break;

            case R.id.rl_change_group_name:
                if (null == groupValue) {
                    return;
                }
                boolean change = false;
                // The "change" extra for the name editor is true only for roles 1 and 2.
                if (groupUserType == 1 || groupUserType == 2) {
                    change = true;
                }
                // Request 111 with a text input of 1 line, maxSize 10 and maxLength 10. The
                // returned "content" is stored in groupName before setGroupName is sent, so
                // setGroupNameSuccess can apply it.
                jump(111, "群名称", "提交", groupValue.getGroup_name(), "请输入群名称", EditorInfo.TYPE_CLASS_TEXT, 1, 10, "", change, 10);
                break;

            case R.id.rl_my_nickname_of_group:
                if (null == groupValue) {
                    return;
                }
                // Request 333, seeded with the nickname currently shown. "change" is always true
                // here, whatever the role.
                jump(333, "群内昵称更改", "保存", groupNickNameTv.getText().toString().trim(), "", EditorInfo.TYPE_CLASS_TEXT, 1, 10, "好名字让你的朋友更容易记住你", true, 10);
                break;

            case R.id.rl_group_manage:
                if (null == groupValue) {
                    return;
                }
                startActivity(new Intent(this, GroupManageActivity.class).putExtra("groupId", groupId));
                break;

            case R.id.rl_group_notice:
                if (null == groupValue) {
                    return;
                }
                boolean change1 = false;
                // As with the name, only roles 1 and 2 get "change" set to true.
                if (groupUserType == 1 || groupUserType == 2) {
                    change1 = true;
                }

                String notice = groupAboutTv.getText().toString().trim();
                // Request 222 allows up to 100 for both maxSize and maxLength. The result is kept
                // in groupAnnouncement for setGroupAnnouncementSuccess.
                jump(222, "群公告", "提交", notice, "", EditorInfo.TYPE_CLASS_TEXT, 1, 100, "", change1,100);
                break;

            case R.id.rl_group_qrcode:
                if (null == groupValue) {
                    return;
                }
                // The id is sent as a string under lowercase keys, so group 12 is passed as "12".
                startActivity(new Intent(this, GroupQRcodeActivity.class)
                        .putExtra("groupid", groupId + "")
                        .putExtra("groupname", groupValue.getGroup_name())
                        .putExtra("groupurl", groupValue.getGroup_logo()));
                break;

            case R.id.clear_all_history:
                // This branch has no groupValue check, so it can run before the detail loads. The
                // result arrives in clearMessageSuccess or clearMessageFailed.
                mSVProgressHUD.show();
                presenter.clearMsg(groupId);
                break;

            case R.id.rl_switch_block_groupmsg:
                if (null == groupValue) {
                    return;
                }
                mSVProgressHUD.show();
                // Sends the opposite of the stored flag. isBlocked changes only in
                // setConversationBlockedSuccess, so after a failed call the next tap retries the
                // same value.
                presenter.setConversationBlocked(groupId, !isBlocked);
                break;

            case R.id.layout_to_top:
                // Also toggles from the stored flag, but shows no overlay first and has no
                // groupValue check. isTop is updated only by setConversationToTopSuccess or
                // getMessageStatus.
                presenter.setConversationTop(groupId, !isTop);
                break;
        }
    }

    @Override
    public void back(View view) {
        // The caller gets RESULT_OK whether or not anything was changed. onBackPressed does the
        // same for the system back key.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void getGroupDetailFailed(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.toastError(errorValue.getMessage());
        // The screen closes when the detail cannot be loaded, because almost every row depends on
        // groupValue.
        finish();
    }

    @Override
    public void getGroupDetailSuccess(GroupValue groupValue) {
        mSVProgressHUD.dismiss();
        // The group row is cached and the chat SDK's cache is refreshed before the
        // GroupInfoRefreshValue post. This activity's own subscriber ignores that event type, so
        // the post does not cause another fetch here.
        GroupDbOper.getInstance().saveOrUpdate(groupValue);
        // The chat target id is "group_" plus the numeric id. The message deletion in quitSuccess
        // uses the same form, so both must stay in step.
        RongIM.getInstance().refreshGroupInfoCache(new Group("group_" + groupId, groupValue.getGroup_name(), groupValue.getGroup_logo() == null ? null : Uri.parse(groupValue.getGroup_logo())));//刷新群组头像昵称
        EventBus.getDefault().post(new GroupInfoRefreshValue(groupId));
        this.groupValue = groupValue;
        // The title is the name plus the member count: a group named "Team" with 5 users shows
        // "Team(5人)".
        setTitleText(groupValue.getGroup_name()+"("+groupValue.getUserCount()+"人)");
        groupLogoUrl = groupValue.getGroup_logo();
        groupNameTv.setText(groupValue.getGroup_name());
        // An empty or null announcement shows the placeholder text instead.
        if (!TextUtils.isEmpty(groupValue.getGroup_about())) {
            groupAboutTv.setText(groupValue.getGroup_about());
        } else {
            groupAboutTv.setText("未设置");
        }
        if (TextUtils.isEmpty(groupValue.getGroup_logo())) {
            groupAvatarImg.setImageDrawable(getResources().getDrawable(R.drawable.em_group_icon));
        } else {
            Glide.with(this)
                    .load(groupValue.getGroup_logo())
                    .asBitmap()
                    .error(R.drawable.em_group_icon)
                    .placeholder(R.drawable.em_group_icon)
                    .into(groupAvatarImg);
        }
        // Prefixing with an empty string turns the int id into text, so setText(CharSequence) is
        // used rather than the resource-id overload.
        groupIdTv.setText("" + groupId);

        // A missing group user, or a friend_group_id of 0, marks the user as a non-member. Only
        // members trigger the member-list request, so a non-member's grid stays empty.
        if (groupValue.getGroupUser() == null || groupValue.getGroupUser().getFriend_group_id() == 0) {
            groupUserType = -1;
        } else {
            groupUserType = groupValue.getGroupUser().getGroup_user_type();//0，一般会员  1,管理员  2，群主
            presenter.getGroupUserList(groupId);
        }

        // Rows are shown or hidden by role. Only role 2 gets the name, logo and manage rows.
        // Non-members lose every conversation setting, and their bottom button becomes a join
        // request.
        switch (groupUserType) {
            case -1://非群员
                changeGroupNameLayout.setVisibility(View.GONE);
                changeGroupLogoLayout.setVisibility(View.GONE);
                groupManageLayout.setVisibility(View.GONE);
                toTopLayout.setVisibility(View.GONE);
                groupBgLayout.setVisibility(View.GONE);
                clearHistoryLayout.setVisibility(View.GONE);
                conversationBlockedLayout.setVisibility(View.GONE);
                bottomBtn.setText("申请入群");
                break;

            case 0://普通成员
                changeGroupNameLayout.setVisibility(View.GONE);
                changeGroupLogoLayout.setVisibility(View.GONE);
                groupManageLayout.setVisibility(View.GONE);
                toTopLayout.setVisibility(View.VISIBLE);
                groupBgLayout.setVisibility(View.VISIBLE);
                clearHistoryLayout.setVisibility(View.VISIBLE);
                conversationBlockedLayout.setVisibility(View.VISIBLE);
                changeNickNameLayout.setVisibility(View.VISIBLE);
                bottomBtn.setText("退出群聊");
                break;

            case 1://管理员
                changeGroupNameLayout.setVisibility(View.GONE);
                changeGroupLogoLayout.setVisibility(View.GONE);
                groupManageLayout.setVisibility(View.GONE);
                toTopLayout.setVisibility(View.VISIBLE);
                groupBgLayout.setVisibility(View.VISIBLE);
                clearHistoryLayout.setVisibility(View.VISIBLE);
                conversationBlockedLayout.setVisibility(View.VISIBLE);
                changeNickNameLayout.setVisibility(View.VISIBLE);
                bottomBtn.setText("退出群聊");
                break;

            case 2://群主
                changeGroupNameLayout.setVisibility(View.VISIBLE);
                changeGroupLogoLayout.setVisibility(View.VISIBLE);
                groupManageLayout.setVisibility(View.VISIBLE);
                toTopLayout.setVisibility(View.VISIBLE);
                groupBgLayout.setVisibility(View.VISIBLE);
                groupBgLayout.setVisibility(View.VISIBLE);
                clearHistoryLayout.setVisibility(View.VISIBLE);
                conversationBlockedLayout.setVisibility(View.VISIBLE);
                changeNickNameLayout.setVisibility(View.VISIBLE);
                bottomBtn.setText("解散群聊");
                break;
        }

        // The nickname comes from the group-user record and falls back to an empty text when there
        // is no record or no nickname.
        if (groupValue.getGroupUser() != null && !TextUtils.isEmpty(groupValue.getGroupUser().getGroup_nickname())) {
            groupNickNameTv.setText(groupValue.getGroupUser().getGroup_nickname());
        } else {
            groupNickNameTv.setText("");
        }

        // Roles 1 and 2 switch the adapter to type 1. Roles -1 and 0 keep the type it was built
        // with.
        if (groupUserType == 1) {
            mAdapter.setType(1);
        }

        if (groupUserType == 2) {
            groupManageLayout.setVisibility(View.VISIBLE);
            mAdapter.setType(1);
        }
    }

    @Override
    public void getMessageStatus(boolean isToTop, boolean isBlocked) {
        // This callback dismisses the startup overlay and sets both local flags and both switches
        // from the server state, so later toggles start from the correct value.
        mSVProgressHUD.dismiss();
        this.isBlocked = isBlocked;
        isTop = isToTop;
        //显示置顶、屏蔽是否开启
        if (isToTop) {
            toTopBtn.openSwitch();
        } else {
            toTopBtn.closeSwitch();
        }
        if (isBlocked) {
            conversationBlockedBtn.openSwitch();
        } else {
            conversationBlockedBtn.closeSwitch();
        }
    }

    @Override
    public void clearMessageSuccess() {
        mSVProgressHUD.dismiss();
        ToastUtils.toastError("清除成功");
    }

    @Override
    public void clearMessageFailed(String reason) {
        mSVProgressHUD.dismiss();
        ToastUtils.toastError(reason);
    }

    @Override
    public void setConversationToTopSuccess(boolean isToTop) {
        mSVProgressHUD.dismiss();
        isTop = isToTop;
        if (isToTop) {
            toTopBtn.openSwitch();
        } else {
            toTopBtn.closeSwitch();
        }
    }

    @Override
    public void setConversationToTopFailed(String reason) {
        mSVProgressHUD.dismiss();
        ToastUtils.toastError(reason);
    }

    @Override
    public void setConversationBlockedFailed(String reason) {
        mSVProgressHUD.dismiss();
        ToastUtils.toastError(reason);
    }

    @Override
    public void setConversationBlockedSuccess(boolean isBlocked) {
        mSVProgressHUD.dismiss();
        this.isBlocked = isBlocked;
        if (isBlocked) {
            conversationBlockedBtn.openSwitch();
        } else {
            conversationBlockedBtn.closeSwitch();
        }
    }

    @Override
    public void getGroupUserListSuccess(List<GroupUserValue> groupUserValues) {
        // The stored member rows for the group are deleted before the new list is saved, so users
        // no longer returned are not kept in the database. The shared list is refilled in place
        // for the adapter. For example, 50 members shows "check more" because 50 exceeds 44.
        groupCount = groupUserValues.size();
        GroupUserDbOper.getInstance().deleteByGroupId(groupId);
        GroupUserDbOper.getInstance().saveOrUpdateAll(groupUserValues);
        groupUserValueList.clear();
        groupUserValueList.addAll(groupUserValues);
        mAdapter.notifyDataSetChanged();
        if (groupCount > maxCount) {
            btnCheckMore.setVisibility(View.VISIBLE);
        } else {
            btnCheckMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void getGroupUserListFailed(ErrorValue errorValue) {
        // A failed member fetch keeps the screen open with the previous list.
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void setGroupAnnouncementSuccess() {
        // Applies the value kept in groupAnnouncement when the request was sent, to the view, the
        // in-memory group and the database. groupValue is set here because the announcement row
        // returns early while it is null.
        ToastUtils.ToastShortMessage(GroupDetailsActivity.this, "群公告设置成功");
        groupAboutTv.setText(groupAnnouncement);
        groupValue.setGroup_about(groupAnnouncement);
        GroupDbOper.getInstance().updateGroupAbout(groupId, groupAnnouncement);
    }

    @Override
    public void setGroupAnnouncementFailed(ErrorValue errorValue) {
        ToastUtils.ToastShortMessage(GroupDetailsActivity.this, errorValue.getMessage());
    }

    @Override
    public void setGroupNameSuccess() {
        // Applies the groupName kept when the request was sent, then posts GroupInfoRefreshValue
        // so other subscribers can reload the name.
        ToastUtils.ToastShortMessage(GroupDetailsActivity.this, "群名称修改成功");
        groupNameTv.setText(groupName);
        groupValue.setGroup_name(groupName);
        GroupDbOper.getInstance().updateGroupName(groupId, groupName);
        EventBus.getDefault().post(new GroupInfoRefreshValue(groupId));
        if (groupValue == null) {
        }
    }

    @Override
    public void setGroupNameFailed(ErrorValue errorValue) {
        ToastUtils.ToastShortMessage(GroupDetailsActivity.this, errorValue.getMessage());
    }

    @Override
    public void setGroupInsideNameSuccess() {
        // The nickname view was already updated in onActivityResult when the request was sent, so
        // only a toast is shown here.
        ToastUtils.ToastShortMessage(GroupDetailsActivity.this, "群内部昵称修改成功");
    }

    @Override
    public void setGroupInsideNameFailed(ErrorValue errorValue) {
        ToastUtils.ToastShortMessage(GroupDetailsActivity.this, errorValue.getMessage());
    }

    @Override
    public void inviteUserFailed(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void inviteUserSuccess() {
        // Only the invite request is confirmed here; the member list is not reloaded.
        mSVProgressHUD.dismiss();
        ToastUtils.toastError("邀请成功，等待好友同意");
    }

    @Override
    public void dismissFailed(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void dismissSuccess() {
        // Dismissing removes every member row of the group, this user's settings row and the group
        // row itself, and then closes the screen.
        mSVProgressHUD.dismiss();
        ToastUtils.toastError("该群已解散");
        GroupUserDbOper.getInstance().deleteByGroupId(groupId);
        GroupSetDbOper.getInstance().delete(groupId, UserUtils.getUserId());
        GroupDbOper.getInstance().delete(groupId);
        finish();
    }

    @Override
    public void quitFailed(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void quitSuccess() {
        // Leaving removes only this user's member row and settings row and keeps the group row. It
        // also deletes the local messages of the group conversation, using the same "group_"
        // target form as the cache refresh. finish() does not wait for that deletion; its result
        // is ignored.
        mSVProgressHUD.dismiss();
        GroupUserDbOper.getInstance().delete(groupId, UserUtils.getUserId());
        GroupSetDbOper.getInstance().delete(groupId, UserUtils.getUserId());
        RongIM.getInstance().deleteMessages(Conversation.ConversationType.GROUP, "group_" + groupId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
        finish();
    }

    @Override
    public void requireSuccess() {
        // The role stays -1 after a join request, so the button keeps offering the join action.
        mSVProgressHUD.dismiss();
        ToastUtils.toastError("已申请，等待同意！");
    }

    @Override
    public void requireFailed(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 999) {
                // The new avatar is only displayed here; no presenter call is made for it in this
                // method.
                String groupAvatar = data.getStringExtra("groupAvatar");
                Glide.with(this)
                        .load(groupAvatar)
                        .asBitmap()
                        .error(R.drawable.em_group_icon)
                        .placeholder(R.drawable.em_group_icon)
                        .into(groupAvatarImg);

            } else if (requestCode == 111) {
                groupName = data.getStringExtra("content");
                presenter.setGroupName(groupId, groupName);
            } else if (requestCode == 222) {
                groupAnnouncement = data.getStringExtra("content");
                presenter.setGroupAnnouncement(groupId, groupAnnouncement);
            } else if (requestCode == 333) {
                // The nickname view is updated as soon as the request is sent, without waiting for
                // setGroupInsideNameSuccess.
                presenter.setGroupInsideName(groupId, data.getStringExtra("content"));
                groupNickNameTv.setText(data.getStringExtra("content"));
            } else if (requestCode == 0) {
                // A null or empty contact list still clears selectList, and the invite is then
                // sent with an empty list.
                List<ContactValue> contactValueList = (List<ContactValue>) data.getSerializableExtra("contactList");
                selectList.clear();
                if (null != contactValueList && contactValueList.size() != 0) {
                    selectList.addAll(contactValueList);
                }
                mSVProgressHUD.show();
                presenter.inviteUserToGroup(groupId, selectList);
            }
        }
    }

    /**
     * Packs the editor's settings into extras. The result is told apart only by requestCode, so
     * each caller must use a code that onActivityResult handles.
     */
    private void jump(int requestCode, String title, String rightBtStr, String textStr, String hintStr, int inputType, int minLines, int maxSize, String bottomText, boolean change, int maxLength) {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("rightBtStr", rightBtStr);
        intent.putExtra("textStr", textStr);
        intent.putExtra("hintStr", hintStr);
        intent.putExtra("inputType", inputType);
        intent.putExtra("minLines", minLines);
        intent.putExtra("maxSize", maxSize);
        intent.putExtra("bottomText", bottomText);
        intent.putExtra("change", change);
        intent.putExtra("maxLength", maxLength);
        startActivityForResult(intent, requestCode);
    }

    //在主线程中执行，
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object object) {
        // Events for other groups are ignored. A match refetches the detail, which in turn
        // refetches the member list for members.
        if (object instanceof GroupUserListRefreshValue) {
            GroupUserListRefreshValue refreshValue = (GroupUserListRefreshValue) object;
            if (refreshValue.getGroupId() == groupId) {
                presenter.getGroupDetail(groupId);
            }
        } else if (object instanceof DeleteGroupUserValue) {
            // Removes the first member whose user id matches. The break right after the removal is
            // needed, because continuing a for-each loop over a list just changed would throw.
            DeleteGroupUserValue refreshValue = (DeleteGroupUserValue) object;
            if (refreshValue.getGroupId() == groupId) {
                for (GroupUserValue groupUserValue : groupUserValueList) {
                    if (groupUserValue.getUser_id() == refreshValue.getUserId()) {
                        groupUserValueList.remove(groupUserValue);
                        mAdapter.notifyDataSetChanged();
                        // The title count is taken from the trimmed list: 10 members with one
                        // removed shows "(9人)".
                        setTitleText(groupValue.getGroup_name()+"("+groupUserValueList.size()+"人)");
                        break;
                    }
                }

            }
        }
    }
}
