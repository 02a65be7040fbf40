/*
 * Connects the RongIM chat SDK to the app's local databases, server requests and EventBus. Rong
 * ids of the form "user_<id>" and "group_<id>" become display names and avatars, looked up in this
 * order: contact alias, then group nickname, then the stored user detail. Users not found locally
 * are fetched from the server and pushed into the SDK cache afterwards. Incoming command and
 * system messages update contacts, conversations and the new-application counter kept in
 * preferences. The class also registers forward and collect long-click actions and sends video
 * messages once the files are uploaded.
 */
package com.pririren.yunyue.chat.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pririren.yunyue.business.values.FileUri;
import com.pririren.yunyue.chat.rong.SystemMessage;
import com.pririren.yunyue.chat.rong.VideoMessage;
import com.pririren.yunyue.chat.rong.YZXMessage;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.chat.value.GroupUserValue;
import com.pririren.yunyue.db.ContactDbOper;
import com.pririren.yunyue.db.GroupUserDbOper;
import com.pririren.yunyue.db.UserDbOper;
import com.pririren.yunyue.fragment.FriendsFragment;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.ContactListRefreshValue;
import com.pririren.yunyue.newvalue.NewApplyRefreshValue;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.ui.ContactChooseActivity;
import com.pririren.yunyue.utils.FileUploadOSSLogic;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongMessageItemLongClickActionManager;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.MessageItemLongClickAction;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RongCloudUtils {


    /**
     * Static guards so each long-click action is added to the SDK's shared action list at most
     * once while the flag stays set; without them every call would append another identical menu
     * item.
     */
    private static boolean isAddForwardClick = false;
    private static boolean isAddCollectClick = false;

    /**
     * Uses the contact's user_friend_id, not friend_id, to build the "user_" key, so the cache
     * entry matches the ids used in chat; the avatar stays null when the friend user or its logo
     * is missing.
     */
    public static void refreshRongUserCache(ContactValue contactValue) {
        Uri uri = null;
        if (contactValue.getFriendUser() != null && !TextUtils.isEmpty(contactValue.getFriendUser().getUser_logo())) {
            uri = Uri.parse(contactValue.getFriendUser().getUser_logo());
        }
        RongIM.getInstance().refreshUserInfoCache(
                new UserInfo("user_" + contactValue.getUser_friend_id(), contactValue.getShowName(), uri));
    }

    /**
     * The current user is built from UserUtils; anyone else gets a contact alias first, then the
     * stored user detail's nickname, and null when neither store has the user.
     */
    public static UserInfo getUserInfo(int user_id) {
        UserInfo userInfo = null;
        if (user_id == UserUtils.getUserId()) {
            userInfo = new UserInfo("user_" + user_id, UserUtils.getNickName(), Uri.parse(UserUtils.getAvatar()));
        } else {
            //联系人库
            ContactValue contactValue = ContactDbOper.getInstance().getContactByUserId(user_id + "");
            if (contactValue != null) {
                String logo = contactValue.getFriendUser() != null ? contactValue.getFriendUser().getUser_logo() : null;
                // A contact without an alias falls through to the user detail lookup, so that
                // contact's logo is not used in that case.
                if (!TextUtils.isEmpty(contactValue.getFriend_alias())) {
                    return new UserInfo("user_" + user_id, contactValue.getFriend_alias(), TextUtils.isEmpty(logo) ? null : Uri.parse(logo));
                }
            }
            //个人库
            UserDetailValue userDetailValue = UserDbOper.getInstance().findUserDetailByUserId(user_id + "");
            if (userDetailValue != null) {
                userInfo = new UserInfo("user_" + user_id, userDetailValue.getUser_nick_name(), TextUtils.isEmpty(userDetailValue.getUser_logo()) ? null : Uri.parse(userDetailValue.getUser_logo()));
            }
        }
        return userInfo;
    }

    /**
     * Name priority is friend alias, then group nickname (only when group_id is non-zero), then
     * the user's own nickname. For example, user 5 in group 12 with no alias but group nickname
     * "A" gives ("group_12", "user_5", "A"). Returns null when nothing matches or when any lookup
     * throws.
     */
    public static GroupUserInfo getGroupUserInfo(int group_id, int user_id) {
        try {
            //联系人
            ContactValue contactValue = ContactDbOper.getInstance().getContactByUserId(user_id + "");
            if (contactValue != null && !TextUtils.isEmpty(contactValue.getFriend_alias())) {
                return new GroupUserInfo("group_" + group_id, "user_" + user_id, contactValue.getFriend_alias());
            }
            //个人库
            UserDetailValue userDetailValue = UserDbOper.getInstance().findUserDetailByUserId(user_id + "");
            //群昵称
            if (group_id != 0) {
                GroupUserValue groupUserValue = GroupUserDbOper.getInstance().getGroupUserById(group_id, user_id);
                if (groupUserValue != null && !TextUtils.isEmpty(groupUserValue.getGroup_nickname())) {
                    return new GroupUserInfo("group_" + group_id, "user_" + user_id, groupUserValue.getGroup_nickname());
                }
            }
            //群昵称为空 获取用户昵称
            if (userDetailValue != null) {
                return new GroupUserInfo("group_" + group_id, "user_" + user_id, userDetailValue.getUser_nick_name());
            }
        } catch (Exception e) {
            // The exception is swallowed, so callers only see the null returned below.
            e.getMessage();
        }
        return null;
    }


    /**
     * "SYSTEM" and "YZX" map to fixed names and icons, and "user_" ids resolve from the local
     * stores. An unknown user returns null at once while a server request saves the detail and
     * refreshes the SDK cache later, so the name appears on a later redraw. Other ids return null.
     */
    public static UserInfo getUserInfoByRongUid(String rongUid) {
        UserInfo userInfo = null;
        try {
            if (TextUtils.equals(rongUid, "SYSTEM")) {
                userInfo = new UserInfo(rongUid, "系统消息", Uri.parse("https://images.example/Public/App/image/system_notice.png"));
            } else if (TextUtils.equals(rongUid, "YZX")) {
                userInfo = new UserInfo(rongUid, "云资讯", Uri.parse("https://images.example/Public/App/image/cloud_message.png"));
            } else if (rongUid.startsWith("user_")) {
                // replaceAll strips every "user_" occurrence, so "user_42" becomes 42. A
                // non-numeric rest makes parseInt throw, the catch below handles it, and null is
                // returned.
                String user_id = rongUid.replaceAll("user_", "");
                userInfo = getUserInfo(Integer.parseInt(user_id));
                if (userInfo != null) {
                    return userInfo;
                }
                //获取用户信息
                BaseRequestModelImpl.getInstance().getUserPublicInfo(Integer.parseInt(user_id), new HttpRequestCallBack() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        // Expects the response to carry a "user" object. This runs asynchronously,
                        // outside the surrounding try block.
                        UserDetailValue userDetailValue = new Gson().fromJson(data.optJSONObject("user").toString(), UserDetailValue.class);
                        //本地数据库保存当前用户信息
                        UserDbOper.getInstance().saveOrUpdate(userDetailValue);
                        //刷新一次数据
                        RongIM.getInstance().refreshUserInfoCache(getUserInfo(userDetailValue.getUser_id()));
                    }

                    @Override
                    public void onError(ErrorValue errorValue) {

                    }
                });
            }
        } catch (Exception e) {
            e.getMessage();
        }
        return userInfo;
    }

    /**
     * Apply, invite and require commands only bump the counter and ask the UI to refresh.
     * Delete-friend and add-friend commands change local contacts. The user in/out names are
     * deliberately ignored. Always returns false.
     */
    public static boolean handleReceivedMessage(Message message) {
        MessageContent content = message.getContent();
        if (content instanceof CommandMessage) {
            CommandMessage commandMessage = (CommandMessage) content;
            String name = commandMessage.getName();
            switch (name) {
                case "APPLY_FRIEND":
                    handleAddFriendMessage(commandMessage);
                    break;
                case "INVITE_IN":
                case "INVITE_FRIEND":
                case "REQUIRE_IN":
                    //请求更新UI界面
                    handleApplyMessage();
                    break;
                case "DELETE_FRIEND":
                    handleDelContactMessage(commandMessage);
                    break;
                case "USER_OUT":
                case "UER_IN":
                    break;
            }

        } else if (content instanceof SystemMessage) {
            SystemMessage systemMessage = (SystemMessage) content;
            handSystemMessage(systemMessage);
        }
        return false;
    }

    public static void handleDelContactMessage(CommandMessage commandMessage) {
        String extra = commandMessage.getData();
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                // optInt yields 0 when "friendUid" is missing or not numeric, so the steps below
                // then act on user id 0 and "user_0".
                int friendUid = jsonObject.optInt("friendUid");
                //从联系人中删除
                ContactDbOper.getInstance().deleteContactByUserId(friendUid);
                //刷新联系人界面
                EventBus.getDefault().post(new ContactListRefreshValue());
                //清除聊天消息

                RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, "user_" + friendUid, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });
                //移除会话
                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "user_" + friendUid, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });

                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, "user_" + friendUid, new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 添加好友
     *
     * @param commandMessage
     */
    public static void handleAddFriendMessage(CommandMessage commandMessage) {
        // Expects JSON with "friendId" (the friend record id) and "friendUser" (the friend's user
        // object). The contact is stored under the current user as owner.
        String extra = commandMessage.getData();
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                int friendId = jsonObject.optInt("friendId");
                JSONObject friendObj = jsonObject.optJSONObject("friendUser");
                // When "friendUser" is absent, friendObj is null and toString throws. The catch
                // below then skips both the save and the refresh event.
                UserDetailValue friendUser = new Gson().fromJson(friendObj.toString(), UserDetailValue.class);
                //本地数据库保存联系人
                ContactValue contactValue = new ContactValue();
                contactValue.setFriend_id(friendId);
                contactValue.setOwnerId(UserUtils.getUserId());
                contactValue.setUser_friend_id(friendUser.getUser_id());
                contactValue.setFriendUser(friendUser);
                ContactDbOper.getInstance().saveOrUpdate(contactValue);
                //刷新联系人界面
                EventBus.getDefault().post(new ContactListRefreshValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 添加新的好友申请记录
     */
    public static void handleApplyMessage() {
        //请求更新UI界面
        RongCloudUtils.addNewApplyCount();
        // The counter is incremented first so that listeners reading getNewApplyCount on this
        // event see the new value.
        EventBus.getDefault().post(new NewApplyRefreshValue());
    }

    /**
     * 处理系统消息
     *
     * @param systemMessage
     */
    public static void handSystemMessage(SystemMessage systemMessage) {
        // Only the "COMMUNITY_MSG" type triggers a refresh; every other system message type is
        // ignored.
        if (TextUtils.equals("COMMUNITY_MSG", systemMessage.getType())) {
            EventBus.getDefault().post(new FriendsFragment.updateMsg());
        }
    }


    /**
     * 添加消息转发监听事件
     */
    public static void addMessageForwardLongClick() {
        if (!isAddForwardClick) {
            isAddForwardClick = true;
            MessageItemLongClickAction messageForwardLongClick = new MessageItemLongClickAction.Builder()
                    .title("转发")
                    .showFilter(new MessageItemLongClickAction.Filter() {
                        @Override
                        public boolean filter(UIMessage uiMessage) {
                            // Forwarding is offered for text, image, YZXMessage, voice and video
                            // content; the menu item is hidden for anything else.
                            MessageContent content = uiMessage.getContent();
                            if (content instanceof TextMessage || content instanceof ImageMessage || content instanceof YZXMessage
                                    || content instanceof VoiceMessage || content instanceof VideoMessage) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                        @Override
                        public boolean onMessageItemLongClick(Context context, UIMessage uiMessage) {
                            //跳转转发发起页面
                            uiMessage.getMessage();
                            // Opens the contact chooser in mode 2 with group targets allowed. The
                            // whole Message goes along as an extra for the chooser to resend.
                            context.startActivity(new Intent(context, ContactChooseActivity.class).putExtra("type", 2).putExtra("isSelectGroup", true).putExtra("message", uiMessage.getMessage()).putExtra("isMessage", true));
                            return false;
                        }
                    })
                    .build();
            RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions().add(messageForwardLongClick);
        }
    }


    /**
     * 添加消息转收藏监听事件
     */
    public static void addMessageCollectLongClick() {
        if (!isAddCollectClick) {
            isAddCollectClick = true;
            MessageItemLongClickAction messageCollectLongClick = new MessageItemLongClickAction.Builder()
                    .title("收藏")
                    .showFilter(new MessageItemLongClickAction.Filter() {
                        @Override
                        public boolean filter(UIMessage uiMessage) {
                            MessageContent content = uiMessage.getContent();
                            // Collecting is narrower than forwarding: voice and YZXMessage content
                            // is not offered.
                            if (content instanceof TextMessage || content instanceof ImageMessage || content instanceof VideoMessage) {
                                return true;
                            }
                            return false;
                        }
                    })
                    .actionListener(new MessageItemLongClickAction.MessageItemLongClickListener() {
                        @Override
                        public boolean onMessageItemLongClick(Context context, UIMessage uiMessage) {
                            // The sender's Rong id, not the current user's, is sent as the first
                            // argument of the collect request.
                            String rUid = uiMessage.getSenderUserId();
                            MessageContent content = uiMessage.getContent();
                            int type;
                            String text = "";
                            String thumImg = "";
                            // Type codes sent to the server are 0 for text, 1 for video (the video
                            // address with its cover) and 2 for image.
                            if (content instanceof TextMessage) {
                                type = 0;
                                text = uiMessage.getTextMessageContent().toString();
                            } else if (content instanceof ImageMessage) {
                                //添加收藏
                                type = 2;
                                ImageMessage imageMessage = (ImageMessage) content;
                                // The remote image address is preferred, falling back to the
                                // thumbnail URI, which is also sent as the preview.
                                if (imageMessage.getRemoteUri() != null) {
                                    text = imageMessage.getRemoteUri().toString();
                                } else {
                                    text = imageMessage.getThumUri().toString();
                                }
                                thumImg = imageMessage.getThumUri().toString();
                            } else if (content instanceof VideoMessage) {
                                type = 1;
                                // String.valueOf turns a null URL into the text "null" rather than
                                // throwing.
                                text = String.valueOf(((VideoMessage) content).getVideoUrl());
                                thumImg = String.valueOf(((VideoMessage) content).getImgUrl());
                            } else {
                                // Needed so type is definitely assigned; the show filter keeps
                                // other content types from reaching this action.
                                type = 0;
                            }
                            BaseRequestModelImpl.getInstance().addCollect(rUid, type, text, thumImg, new HttpRequestCallBack() {
                                @Override
                                public void onSuccess(JSONObject data) {
                                    ToastUtils.toastError("收藏成功!");
                                }

                                @Override
                                public void onError(ErrorValue errorValue) {
                                    ToastUtils.toastError(errorValue.getMessage());
                                }
                            });
                            return false;
                        }
                    })
                    .build();
            RongMessageItemLongClickActionManager.getInstance().getMessageItemLongClickActions().add(messageCollectLongClick);
        }
    }


    /**
     * 发送视频消息
     *
     * @param mContext
     * @param firstImgPath
     * @param videoPath
     * @param width
     * @param height
     * @param duration
     * @param targetId
     * @param mConversationType
     */
    public static void sendVideoMessage(Context mContext, String firstImgPath, String videoPath, int width, int height, int duration, String targetId, Conversation.ConversationType mConversationType) {
        // Each failed check just returns: the exception is created but never thrown, so the caller
        // gets no error and no progress dialog appears.
        if (TextUtils.isEmpty(firstImgPath)) {
            new RuntimeException("firstImgPath is null");
            return;
        }
        File f = new File(firstImgPath);
        if (!f.exists()) {
            new RuntimeException("image file is null");
            return;
        }
        if (TextUtils.isEmpty(videoPath) || !(new File(videoPath)).exists()) {
            new RuntimeException("videoPath is null");
            return;
        }
        if (mConversationType == null) {
            new RuntimeException("ConversationType is null");
            return;
        }
        if (TextUtils.isEmpty(targetId)) {
            new RuntimeException("targetId is null");
            return;
        }

        // The dialog stays up until one of the upload callbacks dismisses it.
        final SVProgressHUD progressHUD = new SVProgressHUD(mContext);
        progressHUD.showWithStatus("上传中");

        // Uploads the video and then the cover to "temp". The suffix strings carry duration and
        // size; duration 15 at 720x1280 gives "_duration15" and "_w720_h1280".
        FileUploadOSSLogic.getInstance().upLoadFilesRecursive(new File[]{new File(videoPath), new File(firstImgPath)}, "temp", new String[]{"_duration" + duration, "_w" + width + "_h" + height}, new FileUploadOSSLogic.UploadMultiFilesCallback() {
            @Override
            public void uploadFailed() {
                progressHUD.dismiss();
                ToastUtils.toastError("上传失败");
            }

            @Override
            public void uploadSuccess(List<FileUri> fileUriList) {
                progressHUD.dismiss();

                // Index 0 is the video and index 1 the cover, matching the order of the file array
                // passed to the upload.
                String videoUrl = fileUriList.get(0).getUrl();
                String imgUrl = fileUriList.get(1).getUrl();
                // The message carries both the local paths and the uploaded URLs for the video and
                // its cover. The send callback is null, so the send result is not observed.
                RongIM.getInstance().sendMessage(Message.obtain(targetId, mConversationType, VideoMessage.obtain(Uri.parse(videoPath), Uri.parse(videoUrl), Uri.parse(firstImgPath), Uri.parse(imgUrl))), "", "", (IRongCallback.ISendMessageCallback) null);
            }
        });
    }

    /**
     * 发送视频消息
     *
     * @param imgUrl
     * @param videoUrl
     * @param targetId
     * @param mConversationType
     */
    public static void sendVideoMessage(String imgUrl, String videoUrl, String targetId, Conversation.ConversationType mConversationType) {
        // For media already on the server: only remote URLs go into the message, and no upload or
        // validation happens.
        RongIM.getInstance().sendMessage(Message.obtain(targetId, mConversationType, VideoMessage.obtain(Uri.parse(videoUrl), Uri.parse(imgUrl))), "", "", (IRongCallback.ISendMessageCallback) null);
    }

    //=============记录好友申请状态===========

    public static int getNewApplyCount() {
        // Stored in preferences under "new_apply_count", defaulting to 0 when never set.
        return PreferenceUtil.getInstance().getInt("new_apply_count", 0);
    }

    public static void addNewApplyCount() {
        // Read-then-write: a stored 3 becomes 4.
        PreferenceUtil.getInstance().putInt("new_apply_count", getNewApplyCount() + 1);
    }

    public static void setNewApplyCount(int count) {
        // Overwrites the stored value; for example, 0 resets it so the next apply message makes it
        // 1.
        PreferenceUtil.getInstance().putInt("new_apply_count", count);
    }

}
