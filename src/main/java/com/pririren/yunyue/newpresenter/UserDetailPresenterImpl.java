/*
 * Backs a user profile view with seven requests through the shared request model, one for each
 * UserDetailPresenter method. Each method passes its ids and text straight to the model. Most
 * methods map the two callbacks to a matching success or failure method on UserDetailView. Only
 * three replies are read: the "user" object becomes a UserDetailValue, the relation check passes
 * "status" and "applyId", and accepting an invite passes the new "friend_id". The other actions
 * ignore the reply body.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.newview.UserDetailView;

import org.json.JSONObject;

public class UserDetailPresenterImpl implements UserDetailPresenter {

    private UserDetailView view;
    private BaseRequestModelImpl model;

    public UserDetailPresenterImpl(UserDetailView view) {
        this.view = view;
        model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getUserDetail(int userId) {
        model.getUserPublicInfo(userId, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.getUserDetailFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Only the "user" object of the response is mapped to UserDetailValue. Without it
                // the view is told of a failure.
                JSONObject user = jsonObject.optJSONObject("user");
                if (user == null) {
                    view.getUserDetailFailed(BaseRequestModelImpl.error("JSON_ERROR", "解析异常"));
                    return;
                }
                // Gson matches the keys of "user" to UserDetailValue fields by name; keys without
                // a matching field are skipped.
                UserDetailValue userDetailValue = new Gson().fromJson(user.toString(), UserDetailValue.class);
                view.getUserDetailSuccess(userDetailValue);
            }
        });
    }

    @Override
    public void checkUserRelation(int userId) {
        model.checkRelation(userId, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {

            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // optString and optInt never throw. A missing "status" or "applyId" reaches the
                // view as their fallback values, not as an exception.
                view.checkRelationSuccess(jsonObject.optString("status"), jsonObject.optInt("applyId"));
            }
        });
    }

    @Override
    public void inviteFriend(int userId, int fromType, String reason) {
        model.inviteFriend(userId, fromType, reason, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.inviteFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // inviteSuccess takes no arguments, so whatever the reply contains is dropped
                // here.
                view.inviteSuccess();
            }
        });
    }

    @Override
    public void applyInvite(int applyId, String aliasName) {
        model.applyInvite(applyId, aliasName, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.applyInviteFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The new friend's id is read from the "friend_id" field of the nested "friend"
                // object and handed to the view.
                view.applyInviteSuccess(jsonObject.optJSONObject("friend").optInt("friend_id"));
            }
        });
    }

    @Override
    public void deleteFriend(int userId) {
        model.deleteFriend(userId, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.deleteFriendFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // Like inviteFriend, a successful delete carries no data to the view.
                view.deleteFriendSuccess();
            }
        });
    }

    @Override
    public void setFriendBlack(int userId) {
        model.setBlackFriend(userId, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.setFriendBlackFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // The presenter's setFriendBlack forwards to the model's setBlackFriend; only the
                // user id is sent.
                view.setFriendBlackSuccess();
            }
        });
    }

    @Override
    public void deleteGroupUser(int groupId, int userId) {
        // The group id and user id go to the model in the same order they arrive.
        model.deleteGroupUser(groupId, userId, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.deleteGroupUserFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.deleteGroupUserSuccess();
            }
        });
    }
}
