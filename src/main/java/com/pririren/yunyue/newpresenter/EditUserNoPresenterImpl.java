/*
 * Sends a new userNo string through the shared request model and reports to an EditUserNoView.
 * Success ignores the response body; failure forwards the model's ErrorValue to the view
 * unchanged.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.EditUserNoView;

import org.json.JSONObject;

public class EditUserNoPresenterImpl implements EditUserNoPresenter {
  private EditUserNoView editUserNoView;
  private BaseRequestModelImpl baseRequestModel;

    public EditUserNoPresenterImpl(EditUserNoView editUserNoView){
        this.editUserNoView = editUserNoView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
     }
    @Override
    public void editUserNo(String userNo) {
         // The value reaches postSaveUserNo unchanged; no length or format check happens before
         // the request.
         baseRequestModel.postSaveUserNo(userNo, new HttpRequestCallBack() {
             @Override
             public void onError(ErrorValue errorValue) {
                 editUserNoView.editUserNoFail(errorValue);
             }

             @Override
             public void onSuccess(JSONObject jsonObject) {
                 editUserNoView.editUserNoSuccess();
             }
         });
    }
}
