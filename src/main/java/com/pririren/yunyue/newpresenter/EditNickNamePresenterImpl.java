/*
 * Submits a new nickname through the shared request model and reports back to an EditNickNameView.
 * Success ignores the response body; failure hands over the model's ErrorValue.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.EditNickNameView;

import org.json.JSONObject;

public class EditNickNamePresenterImpl implements EditNickNamePresenter {
    private EditNickNameView editNickNameView;
    private BaseRequestModelImpl baseRequestModel;

    /**
     * The model comes from BaseRequestModelImpl.getInstance, so this presenter shares it with
     * every other presenter in this package shown here.
     */
    public EditNickNamePresenterImpl(EditNickNameView editNickNameView) {
        this.editNickNameView = editNickNameView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void editNickName(String nickName) {
        // Nothing is validated before sending; the nickname goes out as given.
        baseRequestModel.postEditNickName(nickName, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                editNickNameView.editNickNameFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                editNickNameView.editNickNameSuccess();
            }
        });
    }
}
