/*
 * Reads and writes one friend's visibility settings through the shared request model and passes
 * each result to the permission view. A read hands the raw response JSON to the view, so the view
 * parses the fields itself. A write reports only success or the error value.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.FriendsPermissionView;

import org.json.JSONObject;

public class FriendsPermissionPresenterImpl implements FriendsPermissionPresenter {
    private FriendsPermissionView friendsPermissionView;
    private BaseRequestModelImpl baseRequestModel;

    public FriendsPermissionPresenterImpl(FriendsPermissionView friendsPermissionView) {
        this.friendsPermissionView=friendsPermissionView;
        baseRequestModel=BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getFriendsVisible(int userId) {
        baseRequestModel.getFriendVisible(userId, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                friendsPermissionView.getFriendVisibleFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // The whole JSONObject goes to the view unparsed, so a change in the server's
                // field names has to be handled in the view.
                friendsPermissionView.getFriendVisibleSuccess(object);
            }
        });
    }

    @Override
    public void setFriendsVisible(int ignore,int userId,int hide) {
        // The argument order is ignore, userId, hide, the same order the model call uses; userId
        // does not come first.
        baseRequestModel.setFriendVisible(ignore, userId, hide, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                friendsPermissionView.setFriendVisibleFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                friendsPermissionView.setFriendVisibleSuccess();
            }
        });
    }
}
