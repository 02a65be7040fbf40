/*
 * Saves avatar values through the shared request model for either the user or a group, and reports
 * to one EditUserAvatarView. The two requests use separate model calls and separate success and
 * failure callbacks, so the view can tell which one finished. Response bodies are ignored;
 * failures forward the ErrorValue.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.EditUserAvatarView;

import org.json.JSONObject;

public class EditUserAvatarPresenterImpl implements EditUserAvatarPresenter {

    private EditUserAvatarView editUserAvatarView;
    private BaseRequestModelImpl baseRequestModel;

    public EditUserAvatarPresenterImpl(EditUserAvatarView editUserAvatarView) {
        this.editUserAvatarView = editUserAvatarView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void editUserAvatar(String userAvatar) {
        // The avatar string is sent as given, with no check here.
        baseRequestModel.postSaveAvatar(userAvatar, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                editUserAvatarView.editUserAvatarFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                editUserAvatarView.editUserAvatarSuccess();
            }
        });
    }

    @Override
    public void editGroupAvatar(int aid, String groupAvator) {
        // The aid argument is passed with the avatar string to postSaveGroupAvatar unchanged.
        baseRequestModel.postSaveGroupAvatar(aid, groupAvator, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                editUserAvatarView.editGroupAvatarFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                editUserAvatarView.editGroupAvatarSuccess();
            }
        });
    }
}
