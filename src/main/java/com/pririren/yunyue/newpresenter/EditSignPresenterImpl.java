/*
 * Saves a user sign string through the shared request model and tells an EditSignView how it went.
 * On success the response body is unused; on failure the model's ErrorValue is forwarded.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.EditSignView;

import org.json.JSONObject;

public class EditSignPresenterImpl implements EditSignPresenter {

    private EditSignView editSignView;
    private BaseRequestModelImpl baseRequestModel;
  public EditSignPresenterImpl(EditSignView editSignView){
      this.editSignView = editSignView;
      baseRequestModel = BaseRequestModelImpl.getInstance();
  }

    @Override
    public void editSign(String userSign) {
       // The string reaches postSaveSign unchanged, with no check made on it here.
       baseRequestModel.postSaveSign(userSign, new HttpRequestCallBack() {
           @Override
           public void onError(ErrorValue errorValue) {
               editSignView.editSignFail(errorValue);
           }

           @Override
           public void onSuccess(JSONObject jsonObject) {
               editSignView.editSignSuccess();
           }
       });
    }
}
