/*
 * Publishes a community post by passing all thirteen post fields straight to the request model and
 * reporting the outcome to an AddPostView. The reply body is not read: success only triggers
 * publishPostSucceed, and an error's ErrorValue goes to publishPostFailure.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.AddPostView;

import java.util.List;

import org.json.JSONObject;

public class AddPostPresenterImpl implements AddPostPresenter {
    private AddPostView view;
    private BaseRequestModelImpl requestModel;

    public AddPostPresenterImpl(AddPostView view) {
        this.view = view;
        requestModel = BaseRequestModelImpl.getInstance();
    }


    @Override
    public void communityPost(int type, String content, String poiAddress, String phoneType, String poiLng, String poiLat, List<String> imgList, String videoUrl, String shareUrl, String forwardReason, int forwardUid, int forwardCommunityId, int isPrivate) {
        // The argument order must match the model's communityPost signature exactly. Several
        // neighbouring arguments share a type (the Strings, and the ints forwardUid,
        // forwardCommunityId and isPrivate), so a swap would still compile.
        requestModel.communityPost(type, content, poiAddress, phoneType, poiLng, poiLat, imgList, videoUrl, shareUrl, forwardReason, forwardUid, forwardCommunityId, isPrivate,new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                view.publishPostSucceed();
            }

            @Override
            public void onError(ErrorValue errorV) {
                view.publishPostFailure(errorV);
            }
        });
    }
}
