/*
 * Submits a birthday string through the shared request model and tells an EditUserBirthdayView the
 * result. The string is not parsed or checked here, so its format is whatever the caller supplies.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.EditUserBirthdayView;

import org.json.JSONObject;

public class EditUserBirthdayPresenterImpl implements EditUserBirthdayPresenter{
    private EditUserBirthdayView userBirthdayView;
    private BaseRequestModelImpl baseRequestModel;
    public EditUserBirthdayPresenterImpl(EditUserBirthdayView userBirthdayView){
        this.userBirthdayView = userBirthdayView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void editUserBirthday(String birthday) {
     baseRequestModel.postSaveUserBirthday(birthday, new HttpRequestCallBack() {
         @Override
         public void onError(ErrorValue errorValue) {
             // Failure hands the model's ErrorValue to the view; success passes nothing and
             // ignores the response body.
             userBirthdayView.editUserBirthdayFail(errorValue);
         }

         @Override
         public void onSuccess(JSONObject jsonObject) {
             userBirthdayView.editUserBirthdaySuccess();
         }
     });
    }
}
