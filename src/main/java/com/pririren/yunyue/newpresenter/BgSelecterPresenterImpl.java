/*
 * Saves chat background images through the request model. One call sets the background for all
 * chats; the others set it for a single friend chat or group chat, identified by an id. Each
 * method forwards to the matching model call and maps its outcome to a success and failure pair on
 * BgSelecterView. No reply body is read and nothing is stored locally, so the calls are
 * independent of each other and of their order.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.BgSelecterView;

import org.json.JSONObject;

public class BgSelecterPresenterImpl implements BgSelecterPresenter {
    private BgSelecterView view;
    private BaseRequestModelImpl model;

    public BgSelecterPresenterImpl(BgSelecterView view) {
        this.view=view;
        model=BaseRequestModelImpl.getInstance();
    }

    /**
     * 设置全部聊天背景图
     * @param bgImg
     */
    @Override
    public void setAllChatBg(String bgImg) {
        model.setAllChatBg(bgImg, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                view.setAllChatBgSuccess();
            }

            @Override
            public void onError(ErrorValue errorV) {
                view.setAllChatBgFailure(errorV);
            }
        });
    }

    /**
     * Forwards userId and bgImg to the model's setfriendChatBg, with its lower-case f, and reports
     * through the friend-specific view methods.
     */
    @Override
    public void setFriendChatBg(int userId, String bgImg) {
        model.setfriendChatBg(userId, bgImg, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                view.setFriendChatBgSuccess();

            }

            @Override
            public void onError(ErrorValue errorV) {
                view.setFriendChatBgFailure(errorV);
            }
        });
    }

    /**
     * 设置群组聊天室一聊天背景
     * @param userId
     * @param bgImg
     */
    @Override
    public void setGroupChatBg(int userId, String bgImg) {
        model.setGroupChatBg(userId, bgImg, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                view.setGroupChatBgSuccess();

            }

            @Override
            public void onError(ErrorValue errorV) {
                view.setGroupChatBgFailure(errorV);
            }
        });
    }
}
