/*
 * Submits a new mobile number together with a password through the shared request model, then
 * calls the EditMobileView success or failure method. The response body is ignored; only the
 * ErrorValue is passed on failure.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.EditMobileView;

import org.json.JSONObject;

public class EditMobilePresenterImpl implements EditMobilePresenter {
    private EditMobileView editMobileView;
    private BaseRequestModelImpl baseRequestModel;

    public EditMobilePresenterImpl(EditMobileView editMobileView) {
        this.editMobileView = editMobileView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void editMobile(String mobile, String password) {
        // Both strings go to postSaveMobile unchanged, in the order mobile then password.
        baseRequestModel.postSaveMobile(mobile, password, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                editMobileView.editMobileFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                editMobileView.editMobileSuccess();
            }
        });
    }
}
