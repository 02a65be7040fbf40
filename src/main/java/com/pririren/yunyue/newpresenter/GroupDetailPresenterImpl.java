/*
 * Drives the group detail screen by splitting the work between two back ends. Server requests go
 * through the shared request model, and local conversation state goes through the RongIM client.
 * Each group maps to a RongIM conversation whose target id is "group_" followed by the numeric id,
 * so group 42 is "group_42". Every RongIM call here builds the id that way and must keep doing so
 * to reach the same conversation. Every result goes to the single GroupDetailView: model errors as
 * an ErrorValue, RongIM errors as the error code's message.
 */
package com.pririren.yunyue.newpresenter;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.chat.value.GroupUserValue;
import com.pririren.yunyue.chat.value.GroupValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.GroupDetailView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupDetailPresenterImpl implements GroupDetailPresenter {
    private GroupDetailView view;
    private BaseRequestModelImpl model;

    /**
     * The presenter keeps one view for its whole life and shares the model singleton returned by
     * getInstance.
     */
    public GroupDetailPresenterImpl(GroupDetailView view) {
        this.view = view;
        model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getGroupDetail(int gid) {
        model.getGroupDetail(gid, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.getGroupDetailFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // Expects a "group" object in the response. optJSONObject returns null when that
                // key is absent, and the view is then told of a failure.
                JSONObject group = object.optJSONObject("group");
                if (group == null) {
                    view.getGroupDetailFailed(BaseRequestModelImpl.error("JSON_ERROR", "解析异常"));
                    return;
                }
                // Gson binds the JSON text of the "group" object to a GroupValue.
                view.getGroupDetailSuccess(new Gson().fromJson(group.toString(), GroupValue.class));
            }
        });
    }

    @Override
    public void setConversationTop(final int gid, final boolean isToTop) {
        // Pins or unpins the conversation in RongIM. On success the view gets back the flag that
        // was requested, because the Boolean the callback receives is not used.
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.GROUP, "group_" + gid, isToTop, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                view.setConversationToTopSuccess(isToTop);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                view.setConversationToTopFailed(errorCode.getMessage());
            }
        });
    }

    @Override
    public void getConversationStatus(final int groupId) {
        // The conversation is read on AsyncTask's background thread. The result comes back through
        // onPostExecute on the main thread, which is where the view is called.
        new AsyncTask<Void, Integer, Conversation>() {

            @Override
            protected Conversation doInBackground(Void... params) {
                // getConversation returns the conversation directly and not through a callback,
                // which is why it runs in doInBackground here.
                Conversation conversation = RongIM.getInstance().getConversation(Conversation.ConversationType.GROUP, "group_" + groupId);
                return conversation;
            }

            @Override
            protected void onPostExecute(Conversation conversation) {
                super.onPostExecute(conversation);
                // When getConversation returns null, the view is told the conversation is neither
                // pinned nor muted.
                boolean isToTop = false;
                boolean isBlocked = false;
                if (conversation != null) {
                    isToTop = conversation.isTop();
                    // Any notification status other than NOTIFY, such as DO_NOT_DISTURB, counts as
                    // blocked.
                    if (conversation.getNotificationStatus() == Conversation.ConversationNotificationStatus.NOTIFY) {
                        isBlocked = false;
                    }else {
                        isBlocked = true;
                    }
                }
                // The view gets one call carrying both flags, so the pinned and muted states
                // arrive together.
                view.getMessageStatus(isToTop, isBlocked);
            }
        }.execute();
    }

    @Override
    public void getGroupUserList(int gid) {
        model.getGroupUserList(gid, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.getGroupUserListFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // Expects a "groupUserList" array in the response. optJSONArray returns null when
                // that key is absent, and the view is then told of a failure, so the cached
                // members are kept.
                JSONArray groupUserList = object.optJSONArray("groupUserList");
                if (groupUserList == null) {
                    view.getGroupUserListFailed(BaseRequestModelImpl.error("JSON_ERROR", "解析异常"));
                    return;
                }
                // Gson binds the array's JSON text into GroupUserValue items, kept in response
                // order.
                List<GroupUserValue> mList=new Gson().fromJson(groupUserList.toString(),new TypeToken<List<GroupUserValue>>(){}.getType());
                view.getGroupUserListSuccess(mList);
            }
        });
    }

    @Override
    public void setGroupAnnouncement(int gid, String about) {
        model.setGroupAnnouncement(gid, about, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.setGroupAnnouncementFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                view.setGroupAnnouncementSuccess();
            }
        });
    }

    @Override
    public void setGroupName(int gid,String name) {
        model.setGroupName(gid, name, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.setGroupNameFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                view.setGroupNameSuccess();
            }
        });
    }

    @Override
    public void setGroupInsideName(int gid, String nickname) {
        model.setGroupInsideName(gid, nickname, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.setGroupInsideNameFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                view.setGroupInsideNameSuccess();
            }
        });
    }

    @Override
    public void dismissGroup(int gid) {
        model.dismissGroup(gid, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.dismissFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                view.dismissSuccess();
            }
        });
    }

    @Override
    public void quitGroup(int gid) {
        model.quitGroup(gid, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.quitFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                view.quitSuccess();
            }
        });
    }

    @Override
    public void inviteUserToGroup(int gid, List<ContactValue> life) {
        // Builds the request from each contact's user_friend_id alone, in list order. An empty
        // contact list still sends the request, with no ids.
        List<Integer> userIdList=new ArrayList<>();
        for (ContactValue bean: life
             ) {
            userIdList.add(Integer.valueOf(bean.getUser_friend_id()));
        }
        model.inviteUserToGroup(gid, userIdList, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.inviteUserFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                view.inviteUserSuccess();
            }
        });
    }

    @Override
    public void requireInGroup(int gid, String nickname) {
        model.requireInGroup(gid, nickname, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.requireFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                view.requireSuccess();
            }
        });
    }

    @Override
    public void clearMsg(int gid) {
        // Clears the locally stored messages. Only this local call drives the view's clear
        // callbacks.
        RongIM.getInstance().clearMessages(Conversation.ConversationType.GROUP, "group_" + gid, new RongIMClient.ResultCallback<Boolean>() {

            @Override
            public void onSuccess(Boolean aBoolean) {
                view.clearMessageSuccess();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                view.clearMessageFailed(errorCode.getMessage());
            }
        });
        // Also asks the server to delete the history up to the current time. It passes null as its
        // callback, so its result is never reported here, and clearMessageSuccess reflects only
        // the local clear.
        RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.GROUP,"group_" + gid,System.currentTimeMillis(),null);
    }

    @Override
    public void setChatBg(File file) {

    }

    @Override
    public void setConversationBlocked(int gid, final boolean isBlocked) {
        // Blocking maps to DO_NOT_DISTURB and unblocking maps to NOTIFY, which
        // getConversationStatus reads back as blocked and not blocked. On success the requested
        // flag is echoed, not the status the callback returns.
        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, "group_" + gid, isBlocked? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB: Conversation.ConversationNotificationStatus.NOTIFY, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                view.setConversationBlockedSuccess(isBlocked);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                view.setConversationBlockedFailed(errorCode.getMessage());
            }
        });
    }
}
