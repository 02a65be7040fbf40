package com.pririren.yunyue.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.chat.value.GroupSettingValue;
import com.pririren.yunyue.chat.value.GroupValue;
import com.pririren.yunyue.db.ContactDbOper;
import com.pririren.yunyue.db.GroupDbOper;
import com.pririren.yunyue.db.GroupSetDbOper;
import com.pririren.yunyue.newvalue.ConversationBgRefreshValue;
import com.pririren.yunyue.newvalue.GroupInfoRefreshValue;
import com.lq.commen.widget.OnCommonTitleImgRightClick;

import io.rong.imkit.ConversationFragment;
import io.rong.imlib.model.Conversation;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The conversation screen, host of the IM kit's ConversationFragment: opened by the intent
 * RongIM.startConversation / startPrivateChat send, data
 * rong://<package>/conversation/<private|group>?targetId=<id>&title=<title>. The title bar shows the
 * title and a button to the chat settings: PersonManageActivity {userId} for "user_<id>" (-1 for the
 * "YZX" news conversation), GroupDetailsActivity {groupId} for "group_<id>". Behind the messages lies
 * the chat background (the friend's or the group's own, else the one for all chats), reloaded on
 * ConversationBgRefreshValue.
 */
public class ConversationActivity extends SwipeBackActivity {

    private Conversation.ConversationType type;
    private String targetId;
    private ImageView bgImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);
        Uri uri = getIntent().getData();
        type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        bgImg = (ImageView) findViewById(R.id.conversation_bg);
        setTitleText(uri.getQueryParameter("title"));
        // Only the ids the settings screens take get the button ("SYSTEM" has none).
        if (type == Conversation.ConversationType.GROUP || targetId.startsWith("user_") || targetId.equals("YZX")) {
            setRightDrawable(getResources().getDrawable(type == Conversation.ConversationType.GROUP
                    ? R.drawable.em_group_icon : R.drawable.detailed));
            setOnCommonTitleImgRightClick(new OnCommonTitleImgRightClick() {
                @Override
                public void onImgRightClick() {
                    openSettings();
                }
            });
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.conversation_content, new ConversationFragment()).commit();
        }
        showBackground();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void openSettings() {
        if (type == Conversation.ConversationType.GROUP) {
            startActivity(new Intent(this, GroupDetailsActivity.class)
                    .putExtra("groupId", Integer.parseInt(targetId.replace("group_", ""))));
        } else {
            startActivity(new Intent(this, PersonManageActivity.class)
                    .putExtra("userId", targetId.equals("YZX") ? -1 : Integer.parseInt(targetId.replace("user_", ""))));
        }
    }

    private void showBackground() {
        String bg = null;
        if (type == Conversation.ConversationType.GROUP) {
            GroupSettingValue setting = GroupSetDbOper.getInstance()
                    .getGroupSet(Integer.parseInt(targetId.replace("group_", "")));
            if (setting != null) {
                bg = setting.getGroup_message_background();
            }
        } else {
            ContactValue contact = ContactDbOper.getInstance().getContactByUserId(targetId.replace("user_", ""));
            if (contact != null) {
                bg = contact.getFriend_message_background();
            }
        }
        if (TextUtils.isEmpty(bg)) {
            bg = UserUtils.getAllChatBackGround();
        }
        if (TextUtils.isEmpty(bg)) {
            bgImg.setImageDrawable(null);
        } else {
            Glide.with(this).load(bg).into(bgImg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConversationBgRefreshValue event) {
        showBackground();
    }

    /** A group renamed elsewhere (its details, members or the group's own screens) shows its current name here. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupInfoRefreshValue event) {
        if (type != Conversation.ConversationType.GROUP || !targetId.equals("group_" + event.getGroupId())) {
            return;
        }
        GroupValue group = GroupDbOper.getInstance().getGroupById(event.getGroupId());
        if (group != null) {
            setTitleText(group.getGroup_name());
        }
    }
}
