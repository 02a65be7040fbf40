/*
 * Shows the settings for one chat, identified by the "userId" extra: the partner's avatar, a row
 * to clear the chat history, a row to pick a chat background, and switches for pinning the chat to
 * the top and for blocking it. Its data comes from the local user and contact tables and from
 * PersonManagePresenterImpl. Each action shows a progress HUD and calls the presenter. The
 * presenter answers through the PersonManageView callbacks, which hide the HUD and either update
 * the cached flags and switches or show a toast.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.db.ContactDbOper;
import com.pririren.yunyue.db.UserDbOper;
import com.pririren.yunyue.newpresenter.PersonManagePresenterImpl;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.newview.PersonManageView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.widget.EaseSwitchButton;

public class PersonManageActivity extends SwipeBackActivity implements View.OnClickListener, PersonManageView {

    private ImageView avatarImg;

    private EaseSwitchButton toTopBtn;

    private EaseSwitchButton blockedBtn;

    /**
     * Chat partner id taken from the intent; it is 0 when the extra is missing, and -1 hides the
     * avatar and background row.
     */
    private int userId;

    private PersonManagePresenterImpl presenter;

    /**
     * Friend id from the local contact row, sent to the background picker; it stays 0 when no
     * contact row exists for userId.
     */
    private int friendId;

    /**
     * Last pin state reported by the presenter; a click sends its negation, and it changes only in
     * a success callback, so a failed request leaves the switch as it was.
     */
    private boolean isToTop;

    /**
     * Last block state, kept the same way as isToTop: a click requests the opposite value and only
     * the success or status callback stores it.
     */
    private boolean isBlocked;

    private SVProgressHUD mSVProgressHUD;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_person_manage);
        // Order matters: userId must be read before initData queries by it, and initView must
        // create the HUD and avatar view before initData uses them.
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            userId = intent.getIntExtra("userId", 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        mSVProgressHUD = new SVProgressHUD(this);
        setTitleText("聊天详情");
        avatarImg = (ImageView) findViewById(R.id.per_imageView2);
        findViewById(R.id.per_clear_chat_record).setOnClickListener(this);
        findViewById(R.id.layout_set_bg).setOnClickListener(this);
        toTopBtn = (EaseSwitchButton) findViewById(R.id.switch_button_to_top);
        findViewById(R.id.layout_to_top).setOnClickListener(this);
        findViewById(R.id.layout_chat_blocked).setOnClickListener(this);
        blockedBtn = (EaseSwitchButton) findViewById(R.id.switch_btn);
    }

    private void initData() {
        // This HUD stays up until getMessageStatus dismisses it in reply to the status request at
        // the end of this method.
        mSVProgressHUD.show();
        presenter = new PersonManagePresenterImpl(this);
        // Both lookups key on the id as a string, for example userId 25 becomes "25".
        UserDetailValue userDetailValue = UserDbOper.getInstance().findUserDetailByUserId(userId + "");
        ContactValue contactValue = ContactDbOper.getInstance().getContactByUserId(userId + "");
        if (contactValue != null) {
            friendId = contactValue.getFriend_id();
        }
        if (userDetailValue != null && !TextUtils.isEmpty(userDetailValue.getUser_logo())) {
            Glide.with(this).load(userDetailValue.getUser_logo()).error(R.drawable.base_map).into(avatarImg);
        }
        // An id of -1 gets no avatar or background option, though pin and block still work.
        if (userId == -1){
            avatarImg.setVisibility(View.GONE);
            findViewById(R.id.layout_set_bg).setVisibility(View.GONE);
        }

        presenter.getConversationStatus(userId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.per_clear_chat_record:
                mSVProgressHUD.show();
                presenter.clearMsg(userId);
                break;
            case R.id.layout_set_bg:
                Intent intent = new Intent(this, BgSelecterActivity.class);
                intent.putExtra("friendId", friendId);
                startActivity(intent);
                break;
            case R.id.layout_to_top:
                mSVProgressHUD.show();
                // The presenter is asked for the opposite of the cached state; with isToTop false
                // it is asked to pin.
                presenter.setConversationTop(userId, !isToTop);
                break;
            case R.id.layout_chat_blocked:
                mSVProgressHUD.show();
                presenter.setConversationBlocked(userId, !isBlocked);
                break;
        }
    }

    @Override
    public void getMessageStatus(boolean isToTop, boolean isBlocked) {
        mSVProgressHUD.dismiss();
        this.isBlocked = isBlocked;
        this.isToTop = isToTop;
        if (isBlocked){
            blockedBtn.openSwitch();
        }else {
            blockedBtn.closeSwitch();
        }
        if (isToTop){
            toTopBtn.openSwitch();
        }else {
            toTopBtn.closeSwitch();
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
        this.isToTop = isToTop;
        if (isToTop){
            toTopBtn.openSwitch();
        }else {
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
        if (isBlocked){
            blockedBtn.openSwitch();
        }else {
            blockedBtn.closeSwitch();
        }
    }
}
