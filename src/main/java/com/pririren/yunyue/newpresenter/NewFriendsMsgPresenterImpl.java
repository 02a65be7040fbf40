/*
 * Loads the friend-invite list and deletes message entries through the shared request model,
 * sending outcomes to the view. The invite reply is mapped whole onto one InviteListValue. A
 * delete reports only success or failure.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.InviteListValue;
import com.pririren.yunyue.newview.NewFriendsMsgView;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：新的朋友
 */
public class NewFriendsMsgPresenterImpl implements NewFriendsMsgPresenter {
    private NewFriendsMsgView view;
    private BaseRequestModelImpl requestModel;
    public NewFriendsMsgPresenterImpl(NewFriendsMsgView newFriendsMsgView) {
        view=newFriendsMsgView;
        requestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getInviteList() {
        requestModel.getInviteList(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.getInviteListFailure(errorValue);
            }

            @Override
            public void onSuccess(JSONObject response) {
                // The whole reply object, not a nested key, is mapped onto InviteListValue.
                InviteListValue inviteListValue=new Gson().fromJson(response.toString(),new TypeToken<InviteListValue>(){}.getType());
                view.getInviteListSuccess(inviteListValue);
            }
        });

    }
    /**
     * 清空消息列表
     */
    @Override
    public void deleteMsgList(List<Map<String, String>> formedData) {
        // formedData is passed to the model unchanged. Its shape as key/value maps is whatever
        // deleteMsgList expects.
        requestModel.deleteMsgList(formedData, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.deleteMsgFailure(errorValue);
            }

            @Override
            public void onSuccess(JSONObject response) {
                // No reply data reaches the view, so the view must clear its own list.
                view.deleteMsgSuccess();
            }
        });
    }
}
