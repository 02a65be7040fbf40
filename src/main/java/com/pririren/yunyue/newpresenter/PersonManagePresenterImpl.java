/*
 * Maps a numeric contact id to a RongIM private-conversation target and applies chat settings
 * through the RongIM SDK, reporting each result to PersonManageView. Pinning, clearing and
 * blocking use the SDK's asynchronous callbacks. Reading the status runs the direct
 * getConversation call in an AsyncTask and delivers the result from onPostExecute. Each method
 * rebuilds the same target string from the id, so any change to that mapping must be made in all
 * four places together.
 */
package com.pririren.yunyue.newpresenter;

import android.os.AsyncTask;

import com.pririren.yunyue.newview.PersonManageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;

public class PersonManagePresenterImpl implements PersonManagePresenter {
    private PersonManageView view;

    public PersonManagePresenterImpl(PersonManageView view) {
        this.view = view;
    }

    @Override
    public void setConversationTop(int id, final boolean isTop) {
        String conversationId = "";
        //id==-1 maps to the fixed "YZX" conversation, other ids to "user_<id>"
        if (id == -1) {
            conversationId = "YZX";
        } else {
            conversationId = "user_" + id;
        }
        RongIM.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, conversationId, isTop, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // Echoes the requested isTop rather than the Boolean the SDK returns, so the view
                // learns which state was asked for.
                view.setConversationToTopSuccess(isTop);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                view.setConversationToTopFailed(errorCode.getMessage());
            }
        });
    }

    @Override
    public void clearMsg(final int id) {
        String conversationId = "";
        //id==-1 maps to the fixed "YZX" conversation, other ids to "user_<id>"
        if (id == -1) {
            conversationId = "YZX";
        } else {
            conversationId = "user_" + id;
        }
        RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, conversationId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                view.clearMessageSuccess();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                view.clearMessageFailed(errorCode.getMessage());
            }
        });
        // Runs right after the local clear is started, without waiting for its result and with no
        // callback, so the view's success or failure reflects only the local clear.
        RongIMClient.getInstance().cleanRemoteHistoryMessages(Conversation.ConversationType.PRIVATE, conversationId, 0, null);
    }

    @Override
    public void setChatBg(File file) {
    }

    @Override
    public void setConversationBlocked(int id, final boolean isReject) {
        String conversationId = "";
        //id==-1 maps to the fixed "YZX" conversation, other ids to "user_<id>"
        if (id == -1) {
            conversationId = "YZX";
        } else {
            conversationId = "user_" + id;
        }
        // Blocking is done through the notification status: isReject true selects DO_NOT_DISTURB
        // and false selects NOTIFY, and getConversationStatus reads it back the same way.
        RongIM.getInstance().setConversationNotificationStatus(
                Conversation.ConversationType.PRIVATE,
                conversationId,
                isReject ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        view.setConversationBlockedSuccess(isReject);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        view.setConversationBlockedFailed(errorCode.getMessage());
                    }
                });
    }

    @Override
    public void getConversationStatus(final int id) {
        // The direct getConversation call returns a value instead of taking a callback, so it runs
        // in doInBackground. The view is updated from onPostExecute, which AsyncTask runs on the
        // main thread.
        AsyncTask<Void, Integer, Conversation> getConversation = new AsyncTask<Void, Integer, Conversation>() {
            @Override
            protected Conversation doInBackground(Void... voids) {
                String conversationId = "";
                //id==-1 maps to the fixed "YZX" conversation, other ids to "user_<id>"
                if (id == -1) {
                    conversationId = "YZX";
                } else {
                    conversationId = "user_" + id;
                }
                return RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, conversationId);
            }

            @Override
            protected void onPostExecute(Conversation conversation) {
                super.onPostExecute(conversation);
                // These defaults apply when getConversation returns null; the view then receives
                // isTop false and isReject false.
                boolean isTop = false;
                boolean isReject = false;
                if (conversation != null) {
                    isTop = conversation.isTop();
                    // Any status other than NOTIFY counts as rejected, so DO_NOT_DISTURB gives
                    // true; this mirrors the mapping in setConversationBlocked.
                    isReject = conversation.getNotificationStatus() ==
                            Conversation.ConversationNotificationStatus.NOTIFY ? false : true;
                }
                view.getMessageStatus(isTop, isReject);

            }
        };
        // AsyncTask requires execute() to be called on the main thread, and a task instance runs
        // only once, which is why a new task is built for each call.
        getConversation.execute();
    }
}
