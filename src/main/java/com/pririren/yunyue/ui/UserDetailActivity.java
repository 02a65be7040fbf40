/*
 * Shows a user's profile, loaded through a presenter, and adjusts the buttons to the relation
 * between the current user and that user. onCreate reads the intent extras, binds views and
 * listeners, then initData decides whether the group-member delete button appears and asks the
 * presenter for the relation (only for other users) and for the profile. The presenter answers
 * through the UserDetailView callbacks. These fill the views, write to the local database, refresh
 * the RongIM user cache and post EventBus events so that contact and group screens reload. Popup
 * menu actions (complain, delete, blacklist, permissions) come back through the delegate interface
 * and rely on userDetailValue, which is only set once the profile load succeeds.
 */
package com.pririren.yunyue.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.RongCloudUtils;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.chat.value.GroupSettingValue;
import com.pririren.yunyue.db.ContactDbOper;
import com.pririren.yunyue.db.GroupDbOper;
import com.pririren.yunyue.db.GroupSetDbOper;
import com.pririren.yunyue.db.UserDbOper;
import com.pririren.yunyue.newpresenter.UserDetailPresenterImpl;
import com.pririren.yunyue.newvalue.ContactListRefreshValue;
import com.pririren.yunyue.newvalue.DeleteGroupUserValue;
import com.pririren.yunyue.newvalue.GroupInfoRefreshValue;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.newview.UserDetailView;
import com.pririren.yunyue.popwindow.FriendDetailPopWindow;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Util;
import com.pririren.yunyue.widget.CircleImageView;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows a user's profile and the actions available for the relation with that user.
 */
@SuppressLint("NewApi")
public class UserDetailActivity extends SwipeBackActivity implements
        View.OnClickListener, UserDetailView, FriendDetailPopWindow.FriendDetailPopWindowDelegate {
    private CircleImageView portraitIv;
    private ImageView genderIv;
    private ImageView coverIv;
    private TextView nickNameTv;
    private TextView ageTv;
    private TextView addressTv;
    private TextView informationTv;
    private TextView levelTv;
    private TextView levelNameTv;
    private LinearLayout friendsLayout;
    private LinearLayout editLayout;
    private TextView signatureTv;
    private ImageView imgSubmit;
    private ImageView imgMore;
    private ImageView btnDelete;
    private ImageView btnBack;
    /**
     * Shared by the onClick branches; each branch builds a new Intent here before starting its
     * screen.
     */
    private Intent intent;
    private UserDetailPresenterImpl presenter;
    /**
     * Id of the profile being shown, taken from the "userId" extra; it is 0 when the extra is
     * missing. It also forms the "user_" + userId target used for RongIM chats and conversations.
     */
    private int userId;
    private String userRelation;
    /**
     * Stays null until getUserDetailSuccess runs, so the menu and portrait clicks check for null
     * before using it.
     */
    private UserDetailValue userDetailValue;
    /**
     * Set by checkRelationSuccess and later passed to applyInvite when the accept button is
     * tapped.
     */
    private int applyId;
    /**
     * Starts from the "friendId" extra, is replaced by the stored contact's id in initData, and is
     * replaced again by the id returned from applyInviteSuccess.
     */
    private int friendId;
    /**
     * An empty string means no remark, and every display check uses TextUtils.isEmpty. It can be
     * replaced by the stored contact's alias or by the result of the remark screen.
     */
    private String alias = "";
    /**
     * Only forwarded to AddFriendMsgActivity in the non-friend state.
     */
    private int fromType;
    /**
     * Non-zero when the screen is opened for a group member. It decides whether the delete check
     * runs, and it identifies the group in deleteGroupUser and in the posted events.
     */
    private int groupId;
    /**
     * Shown from the moment the view is built and again before a member delete, and dismissed by
     * the profile and delete callbacks.
     */
    private SVProgressHUD mSVProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The intent data must be read before initData uses userId and groupId,
        // and the views must be bound before the listeners and initData touch btnDelete.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ln_activity_friend_detial);
        getIntentData();
        initView();
        initListener();
        initData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // Each extra falls back to 0 when absent. For groupId this means no group context.
        userId = intent.getIntExtra("userId", 0);
        groupId = intent.getIntExtra("groupId", 0);
        fromType = intent.getIntExtra("fromType", 0);
        friendId = intent.getIntExtra("friendId", 0);

    }

    private void initData() {
        // A member is never offered the delete button on their own profile.
        if (groupId != 0 && userId != UserUtils.getUserId()) {
            GroupSettingValue groupSettingValue = GroupSetDbOper.getInstance()
                    .getGroupSet(groupId);
            // only group roles 1 and 2 may remove members
            if (groupSettingValue != null) {
                if (groupSettingValue.getGroup_user_type() == 1
                        || groupSettingValue.getGroup_user_type() == 2) {
                    btnDelete.setVisibility(View.VISIBLE);
                }
            }
        }

        // The presenter is created here, so click handlers that call it are only usable after
        // onCreate finishes.
        presenter = new UserDetailPresenterImpl(this);
        // For the user's own profile no relation is requested and initViewByRelation never runs,
        // so imgSubmit and editLayout keep whatever state the layout gives them.
        if (userId != UserUtils.getUserId()) {
            ContactValue value = ContactDbOper.getInstance().getContactByUserId(
                    userId + "");
            if (value != null) {
                // A locally stored contact takes precedence over the friendId extra, and its alias
                // becomes the displayed name.
                friendId = value.getFriend_id();
                alias = value.getFriend_alias();
            }
            presenter.checkUserRelation(userId);
        }
        // The profile is requested in every case, including the user's own.
        presenter.getUserDetail(userId);
    }

    private void initView() {
        mSVProgressHUD = new SVProgressHUD(this);
        // The indicator stays up until getUserDetailSuccess or getUserDetailFailed dismisses it.
        mSVProgressHUD.show();
        setRightDrawable(getResources().getDrawable(R.drawable.more0));
        this.imgMore = (ImageView) findViewById(R.id.img_right);
        this.btnBack = (ImageView) findViewById(R.id.btn_back);
        this.portraitIv = (CircleImageView) findViewById(R.id.portrait_iv);
        this.coverIv = (ImageView) findViewById(R.id.cover_iv);
        this.editLayout = (LinearLayout) findViewById(R.id.edit_layout);
        this.nickNameTv = (TextView) findViewById(R.id.nickname_tv);
        this.genderIv = (ImageView) findViewById(R.id.gender_iv);
        this.ageTv = (TextView) findViewById(R.id.age_tv);
        this.addressTv = (TextView) findViewById(R.id.address_tv);
        this.informationTv = (TextView) findViewById(R.id.information_tv);
        this.levelTv = (TextView) findViewById(R.id.level_tv);
        this.levelNameTv = (TextView) findViewById(R.id.level_name_tv);
        this.signatureTv = (TextView) findViewById(R.id.ln_activity_friend_detial_signature);
        this.imgSubmit = (ImageView) findViewById(R.id.ln_activity_friend_detial_submit);
        this.friendsLayout = (LinearLayout) findViewById(R.id.ln_activity_friends_lin);

        btnDelete = (ImageView) findViewById(R.id.btn_delete);
    }

    private void initListener() {
        this.portraitIv.setOnClickListener(this);
        this.editLayout.setOnClickListener(this);
        this.friendsLayout.setOnClickListener(this);

        this.btnBack.setOnClickListener(this);
        this.btnDelete.setOnClickListener(this);
        this.imgMore.setOnClickListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // The popup needs the loaded profile, so tapping before the load finishes does
            // nothing. The delegate is set right after the popup is shown, and the menu choices
            // call back into this class.
            case R.id.img_right:
                if (userDetailValue != null) {
                    FriendDetailPopWindow popWindow = new FriendDetailPopWindow(
                            this, userDetailValue);
                    popWindow.showPopupWindow(imgMore);
                    popWindow.setFriendDetailPopWindowDelegate(this);
                }
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.portrait_iv:
                if (userDetailValue == null) {
                    break;
                }
                // Opens the portrait screen with the current logo URL and the shown user's id.
                intent = new Intent(this, BigHeadActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("oldUrl", userDetailValue.getUser_logo());
                intent.putExtra("title", "\u4e2a\u4eba\u5934\u50cf\u4fee\u6539");
                intent.putExtra("userId",userId);
                startActivity(intent);
                break;
            case R.id.edit_layout:
                intent = new Intent(UserDetailActivity.this,
                        LnFriendRemarksActivity.class);
                intent.putExtra("userId", userId);
                intent.putExtra("friendAlias", alias);
                // Request code 1111 is the one onActivityResult checks to pick up the new alias.
                startActivityForResult(intent, 1111);
                break;
            case R.id.ln_activity_friends_lin:
                intent = new Intent(this,
                        Post_MyNewPost.class);
                intent.putExtra("searchUid", userId);
                startActivity(intent);
                break;
            case R.id.btn_delete:
                final MaterialDialog dialog = new MaterialDialog(this);
                // A confirmation with two buttons. The left one only dismisses. The right one
                // shows the progress indicator and asks the presenter to remove userId from
                // groupId.
                dialog.isTitleShow(false).content("\u786e\u5b9a\u8981\u5220\u9664\u8be5\u7fa4\u6210\u5458?")
                        .btnText("\u53d6\u6d88", "\u786e\u5b9a").show();
                dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                    @Override
                    public void onBtnLeftClick() {
                        dialog.dismiss();
                    }
                });
                dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                    @Override
                    public void onBtnRightClick() {
                        mSVProgressHUD.show();
                        presenter.deleteGroupUser(groupId, userId);
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    public void getUserDetailSuccess(UserDetailValue userDetailValue) {
        mSVProgressHUD.dismiss();
        // The profile is kept for later menu actions, saved locally, and announced so contact
        // lists reload. The chat SDK cache is then refreshed from RongCloudUtils.
        this.userDetailValue = userDetailValue;
        UserDbOper.getInstance().saveOrUpdate(userDetailValue);
        EventBus.getDefault().post(new ContactListRefreshValue());
        RongIM.getInstance().refreshUserInfoCache(
                RongCloudUtils.getUserInfo(userDetailValue.getUser_id()));

        // Empty signature or address values leave the layout's default text in place.
        if (!TextUtils.isEmpty(userDetailValue.getUser_signature())) {
            signatureTv.setText(userDetailValue.getUser_signature());
        }
        if (!TextUtils.isEmpty(userDetailValue.getUser_address())) {
            addressTv.setText(userDetailValue.getUser_address());
        }
        // With no logo URL the bundled logo is used. Otherwise Glide loads it and falls back to
        // the same drawable while loading or on error.
        if (TextUtils.isEmpty(userDetailValue.getUser_logo())) {
            portraitIv.setImageResource(R.drawable.logo);
        } else {
            Glide.with(this).load(userDetailValue.getUser_logo()).asBitmap()
                    .placeholder(R.drawable.logo).error(R.drawable.logo)
                    .into(portraitIv);
        }

        // The age comes from getAge, so an unparsable birthday shows "0" followed by the unit
        // string.
        if (!TextUtils.isEmpty(userDetailValue.getUser_birthday())) {
            ageTv.setText(UserDetailActivity.getAge(userDetailValue
                    .getUser_birthday()) + "\u5c81");
        }

        if (!TextUtils.isEmpty(userDetailValue.getUser_cover())) {
            Glide.with(this).load(userDetailValue.getUser_cover()).asBitmap()
                    .placeholder(R.drawable.base_map).error(R.drawable.base_map)
                    .into(coverIv);
        } else {
            coverIv.setImageResource(R.drawable.base_map);
        }

        // The nickname goes before the phone only when an alias exists. In that case the title
        // shows the alias, and this line is the only place the nickname still appears.
        if (!TextUtils.isEmpty(userDetailValue.getHidePhone())) {
            if (!TextUtils.isEmpty(alias)) {
                informationTv.setText(userDetailValue.getUser_nick_name() + " "
                        + userDetailValue.getHidePhone());
            } else {
                informationTv.setText(" "
                        + userDetailValue.getHidePhone());
            }
        }
        if (!TextUtils.isEmpty(alias)) {
            nickNameTv.setText(alias);
        } else {
            nickNameTv.setText(userDetailValue.getUser_nick_name());
        }

        // Sex code 1 and code 2 each pick an icon. Any other value hides the icon entirely.
        if (userDetailValue.getUser_sex() == 1) {
            genderIv.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_men));
        } else if (userDetailValue.getUser_sex() == 2) {
            genderIv.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_women));
        } else {
            genderIv.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(userDetailValue.getUser_level() + "")) {
            levelTv.setText(userDetailValue.getUser_level() + "");
        }
        if (!TextUtils.isEmpty(userDetailValue.getUser_level_name())) {
            levelNameTv.setText(userDetailValue.getUser_level_name());
        }

        // show at most three community pictures, or a placeholder when there are none
        if (userDetailValue.getCommunityImageList() != null
                && userDetailValue.getCommunityImageList().size() > 0) {
            // count only counts non-empty URLs, so at most three pictures are added. For example,
            // the list [a, "", b, c, d] adds a, b and c and then stops.
            int count = 0;
            for (String picUrl : userDetailValue.getCommunityImageList()) {
                if (!TextUtils.isEmpty(picUrl)) {
                    count++;
                    ImageView imageView = getYlsImage();
                    Glide.with(this).load(picUrl).asBitmap()
                            .error(R.drawable.icon_yls_default)
                            .placeholder(R.drawable.icon_yls_default).into(imageView);
                    friendsLayout.addView(imageView, getParams_2());

                    if (count == 3) {
                        break;
                    }
                }
            }
        } else {
            // When the list is null or empty, one placeholder image of the same size is added
            // instead.
            ImageView imageView = getYlsImage();
            imageView.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_no_photos));
            friendsLayout.addView(imageView, getParams_2());
        }
    }

    /**
     * Builds a square of 80 dp with a 10 dp right margin. A new object is returned on each call,
     * so every added view gets its own params.
     */
    private LinearLayout.LayoutParams getParams_2() {
        LinearLayout.LayoutParams params_2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params_2.height = Util.dip2px(this, 80);
        params_2.width = params_2.height;
        params_2.rightMargin = Util.dip2px(this, 10);
        return params_2;
    }

    /**
     * CENTER_CROP fills the square without distortion and crops any overflow.
     */
    private ImageView getYlsImage() {
        ImageView picImg = new ImageView(this);
        picImg.setLayoutParams(getParams_2());
        picImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return picImg;
    }


    @Override
    public void getUserDetailFailed(ErrorValue errorValue) {
        // With no profile there is nothing to show, so the error is toasted and the screen closes.
        mSVProgressHUD.dismiss();
        ToastUtils.toastError(errorValue.getMessage());
        finish();
    }

    @Override
    public void checkRelationSuccess(String status, int applyId) {
        // applyId is stored before the buttons are rebuilt, so the accept listener reads the
        // current value.
        this.applyId = applyId;
        initViewByRelation(status);
    }

    @Override
    public void inviteSuccess() {
        ToastUtils.toastError("\u7533\u8bf7\u6210\u529f\uff0c\u7b49\u5f85\u597d\u53cb\u540c\u610f\uff01");
    }

    @Override
    public void inviteFailed(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void applyInviteSuccess(int friendId) {
        // Accepting an invitation builds the contact locally from the loaded profile and the
        // current alias, saves it, and announces the change. The buttons then switch to the friend
        // state without asking the server for the relation again.
        this.friendId = friendId;
        ContactValue contactValue = new ContactValue();
        contactValue.setFriendUser(userDetailValue);
        contactValue.setFriend_alias(alias);
        contactValue.setOwnerId(UserUtils.getUserId());
        contactValue.setUser_friend_id(userId);
        contactValue.setFriend_id(friendId);
        ContactDbOper.getInstance().saveOrUpdate(contactValue);
        EventBus.getDefault().post(new ContactListRefreshValue());
        initViewByRelation("YOU_FRIEND_ME");
    }

    @Override
    public void applyInviteFailed(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }

    /**
     * Three branches. "YOU_INVITE_ME" shows an accept button. "YOU_FRIEND_ME" shows a message
     * button and the remark editor. Any other status, including null, hides the more menu and the
     * remark editor and shows an add-friend button.
     */
    private void initViewByRelation(String status) {
        if (TextUtils.equals(status, "YOU_INVITE_ME")) {
            this.imgSubmit.setVisibility(View.VISIBLE);
            this.imgSubmit.setImageResource(R.drawable.add_friends_ok);
            this.imgSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    presenter.applyInvite(applyId, alias);
                }
            });
            this.editLayout.setVisibility(View.GONE);
        } else if (TextUtils.equals(status, "YOU_FRIEND_ME")) {
            this.editLayout.setVisibility(View.VISIBLE);
            this.imgSubmit.setImageResource(R.drawable.initiate_a_message);
            this.imgSubmit.setVisibility(View.VISIBLE);
            this.imgSubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Opens the private chat with the nickname as its title, then closes this
                    // screen.
                    RongIM.getInstance().startPrivateChat(
                            UserDetailActivity.this,
                            "user_" + userId, userDetailValue.getUser_nick_name());
                    finish();
                }
            });

        } else {
            this.imgSubmit.setVisibility(View.VISIBLE);
            this.imgMore.setVisibility(View.GONE);
            this.imgSubmit.setVisibility(View.VISIBLE);
            this.imgSubmit.setImageResource(R.drawable.add_friends);
            this.editLayout.setVisibility(View.GONE);
            this.imgSubmit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // fromType is passed along with userId so the request screen knows how the
                    // user was found.
                    startActivity(new Intent(UserDetailActivity.this,
                            AddFriendMsgActivity.class).putExtra("userId", userId)
                            .putExtra("fromType", fromType));
                }
            });

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the remark screen's request code together with RESULT_OK is handled, and data is
        // read from that result.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            alias = data.getStringExtra("alias");
            ContactDbOper.getInstance().updateContactAlias(userId, alias);
            String updateName;
            // Clearing the remark falls back to the profile nickname for both the chat cache and
            // the title.
            if (TextUtils.isEmpty(alias)) {
                updateName = userDetailValue.getUser_nick_name();
            } else {
                updateName = alias;
            }
            String logo = userDetailValue.getUser_logo();
            // The chat SDK cache is given the new name so conversations show it. A missing logo is
            // passed as a null Uri rather than parsed.
            RongIM.getInstance().refreshUserInfoCache(
                    new UserInfo("user_" + userId, updateName,
                            logo == null ? null : Uri.parse(logo)));
            if (!TextUtils.isEmpty(alias)) {
                nickNameTv.setText(alias);
            } else {
                nickNameTv.setText(userDetailValue.getUser_nick_name());
            }
            // Contact lists are told to reload so they pick up the changed alias.
            EventBus.getDefault().post(new ContactListRefreshValue());
        }
    }


    @Override
    public void complain(UserDetailValue userDetailValue) {
        Intent intent = new Intent(this, ComplainActivity.class);
        intent.putExtra("user_id", userDetailValue.getUser_id());
        startActivity(intent);
    }

    @Override
    public void deleteFriend(UserDetailValue userDetailValue) {
        // The popup passes a profile, but the server call uses the userId field.
        presenter.deleteFriend(userId);
    }

    @Override
    public void deleteFriendSuccess() {
        ToastUtils.toastError("\u5220\u9664\u6210\u529f\uff01");
        // After a friend is deleted, the local contact, the chat history and the conversation
        // entry are removed. The SDK callbacks ignore both success and error, so these removals
        // are attempted without waiting on their results.
        ContactDbOper.getInstance().deleteContactByUserId(userId);
        RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE,
                "user_" + userId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
                "user_" + userId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });

        // Lists are refreshed and the SDK cache for this user is updated from RongCloudUtils
        // before the screen closes.
        EventBus.getDefault().post(new ContactListRefreshValue());
        RongIM.getInstance().refreshUserInfoCache(
                RongCloudUtils.getUserInfo(userId));

        finish();
    }

    @Override
    public void deleteFriendFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void addInBlack(UserDetailValue userDetailValue) {
        presenter.setFriendBlack(userId);
    }

    @Override
    public void setFriendBlackSuccess() {
        ToastUtils.toastError("\u52a0\u5165\u9ed1\u540d\u5355\u6210\u529f\uff01");
        // Blacklisting clears the same chat data as a delete and removes the local contact. Unlike
        // a delete, it does not refresh the SDK user cache.
        RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE,
                "user_" + userId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });

        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
                "user_" + userId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });

        ContactDbOper.getInstance().deleteContactByUserId(userId);
        EventBus.getDefault().post(new ContactListRefreshValue());
        finish();
    }

    @Override
    public void setFriendBlackFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void deleteGroupUserSuccess() {
        mSVProgressHUD.dismiss();
        ToastUtils.toastError("\u5220\u9664\u6210\u529f");
        // The button is hidden so the same member cannot be removed twice from this screen. The
        // two events let group screens drop the member and reload, and the local member count is
        // reduced by one.
        btnDelete.setVisibility(View.GONE);
        EventBus.getDefault().post(new DeleteGroupUserValue(groupId, userId));
        EventBus.getDefault().post(new GroupInfoRefreshValue(groupId));
        GroupDbOper.getInstance().decreaseGroupUserCount(groupId);
    }

    @Override
    public void deleteGroupUserFailed(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void permissionSetting(UserDetailValue userDetailValue) {
        Intent intent = new Intent(this, FriendsPermissionActivity.class);
        // The permission screen gets the user id from the profile passed in by the popup.
        intent.putExtra("user_id", userDetailValue.getUser_id());
        startActivity(intent);
    }


    /**
     * Computes the age in whole years from a birthday in yyyy-MM-dd format.
     *
     * @param birthDay birthday as yyyy-MM-dd
     * @return the age, or "0" if it cannot be computed
     */
    public static String getAge(String birthDay) {

        // Stays 0 unless the calculation reaches the subtraction, and 0 is reported as "0" by the
        // finally block.
        int age = 0;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date birthDate = formatter.parse(birthDay);
            Calendar cal = Calendar.getInstance();
            // A birthday after the current time throws before age is set, so the result is "0". A
            // parse failure ends the same way.
            if (cal.getTime().before(birthDate)) {
                throw new IllegalArgumentException(
                        "The birthDay is before Now.It's unbelievable!");
            }
            // The current year, month and day are read before the same Calendar is reset to the
            // birthday.
            int yearNow = cal.get(Calendar.YEAR);
            int monthNow = cal.get(Calendar.MONTH);
            int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
            cal.setTime(birthDate);

            int yearBirth = cal.get(Calendar.YEAR);
            int monthBirth = cal.get(Calendar.MONTH);
            int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

            // Starts from the difference in years, then subtracts one if this year's birthday has
            // not yet arrived.
            age = yearNow - yearBirth;

            // For example, with a 30-year difference and the same month, day 10 now against day 20
            // at birth gives 29. An earlier current month also gives 29, and a later month keeps
            // 30.
            if (monthNow <= monthBirth) {
                if (monthNow == monthBirth) {
                    if (dayOfMonthNow < dayOfMonthBirth)
                        age--;
                } else {
                    age--;
                }
            }
        } catch (Exception e) {
            if (age == 0) {
                return "0";
            } else {
                return (age + "");
            }

        } finally {
            // The finally block always returns, so its value is the result in every case, and any
            // exception from the try block ends here as that value.
            if (age == 0) {
                return "0";
            } else {
                return (age + "");
            }
        }
    }
}
