/*
 * Loads pages of comment messages and posts replies through the shared request model, reporting
 * both to one view. A page is parsed from "msgList" together with optional "page" metadata. A
 * reply goes through the model's post-comment call. Errors from either operation go to getFail.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.CommentReplyValue;
import com.pririren.yunyue.newview.FriendsCommentMsgView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendsCommentMsgPresenterImpl implements FriendsCommentMsgPresenter {
    private BaseRequestModelImpl requestModel;
    private FriendsCommentMsgView msgView;

    public FriendsCommentMsgPresenterImpl(FriendsCommentMsgView msgView) {
        this.requestModel = BaseRequestModelImpl.getInstance();
        this.msgView = msgView;
    }

    @Override
    public void getMsgList(int page) {
        requestModel.getMsgList(page, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                msgView.getFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // When "msgList" is absent, the view gets no callback at all, neither success
                    // nor failure.
                    if (object.has("msgList")) {
                        // Stays null when the response has no "page" object, and in that case is
                        // passed to the view as null.
                        Page mpage = null;
                        JSONArray array = object.getJSONArray("msgList");
                        // The array is turned back into JSON text and bound by Gson to a list of
                        // CommentReplyValue objects.
                        ArrayList<CommentReplyValue> dataList = new Gson().fromJson(array.toString(), new TypeToken<List<CommentReplyValue>>() {
                        }.getType());
                        if (object.has("page")) {
                            JSONObject pageobject = object.getJSONObject("page");
                            mpage = new Gson().fromJson(pageobject.toString(), Page.class);
                        }
                        msgView.getSuccess(dataList, mpage);

                    }
                } catch (Exception e) {
                    // A parse failure is only printed, so the view gets no callback for this page.
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void repalyCommunit(int communitId, String content) {
        // Sends communitId and content through the model's post-comment request with a fixed third
        // argument of 0. On success the view hears only that the reply was posted.
        requestModel.setPostConment(communitId, content, 0, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                msgView.getFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                msgView.communitySuccess();
            }
        });
    }
}
