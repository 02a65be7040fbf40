/*
 * Sends an integer sex value through the shared request model and reports the outcome to an
 * EditUserSexView. Success carries no data; failure forwards the model's ErrorValue.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.EditUserSexView;

import org.json.JSONObject;

public class EditUserSexPresenterImpl implements EditUserSexPresenter {
   private EditUserSexView userSexView;
   private BaseRequestModelImpl baseRequestModel;
    public EditUserSexPresenterImpl(EditUserSexView userSexView){
        this.userSexView = userSexView;
        baseRequestModel=BaseRequestModelImpl.getInstance();
    }

    @Override
    public void editUserSex(int sex) {
        // The int goes to postSaveUserSex as given; which values are allowed is not checked here.
        baseRequestModel.postSaveUserSex(sex, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                userSexView.editUserSexFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                userSexView.editUserSexSuccess();
            }
        });
    }
}
