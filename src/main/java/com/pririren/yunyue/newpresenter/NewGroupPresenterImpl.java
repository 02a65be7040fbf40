/*
 * Creates groups and invites contacts into them through the shared request model, reporting to the
 * view. Creation reads the new group's id from the reply. Invitation turns the contact list into
 * user ids before the request and returns the original contacts on success.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.NewGroupView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewGroupPresenterImpl implements NewGroupPresenter {
    private NewGroupView view;
    private BaseRequestModelImpl model;

    public NewGroupPresenterImpl(NewGroupView newGroupView) {
        view = newGroupView;
        model = BaseRequestModelImpl.getInstance();
    }


    @Override
    public void createGroup(String groupName, String groupAbout, String headUrl, int allowAny) {
        model.createGroup(groupName, groupAbout, headUrl, allowAny, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.createFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject response) {
                JSONObject object = response.optJSONObject("group");
                // optInt yields 0 when group_id is absent or not a number.
                int groupId=object.optInt("group_id");
                // headUrl comes from the caller's argument, not from the reply.
                view.createSuccess(groupId,headUrl);
            }
        });
    }

    @Override
    public void inviteUserList(final int groupId, final List<ContactValue> userList) {
        // Only the friend id of each contact is sent, in the order of userList. An empty userList
        // sends an empty id list.
        List<Integer> userIdList=new ArrayList<>();
        for(ContactValue bean :userList){
            userIdList.add(Integer.valueOf(bean.getUser_friend_id()));
        }
        model.inviteUserToGroup(groupId,userIdList, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.inviteFriendsFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject response) {
                // The full ContactValue list, not just the ids, goes back to the view with the
                // group id.
                view.inviteFriendsSuccess(groupId,userList);
            }
        });
    }


}
