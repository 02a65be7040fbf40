/*
 * Passes an invite request for a user to the request model and reports its outcome to an
 * AddFriendMsgView. The success callback ignores the reply body and only signals success. The
 * failure callback forwards the ErrorValue unchanged.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.AddFriendMsgView;

import org.json.JSONObject;

public class AddFriendMsgPresenterImpl implements AddFriendMsgPresenter {
    private AddFriendMsgView addFriendMsgView;
    private BaseRequestModelImpl baseRequestModel;

    public AddFriendMsgPresenterImpl(AddFriendMsgView addFriendMsgView) {
        this.addFriendMsgView = addFriendMsgView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void addFriendMsg(int user_type, int from_type,String user_id) {
        // The three arguments are handed over unchanged and in the same order; nothing is checked
        // here, so an empty or null user_id reaches the model as given.
        baseRequestModel.inviteFriend(user_type, from_type,user_id, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                addFriendMsgView.addFriendMsgSuccess();
            }

            @Override
            public void onError(ErrorValue errorV) {
                addFriendMsgView.addFriendMsgFail(errorV);
            }
        });
    }
}
