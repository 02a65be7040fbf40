/*
 * Saves an address through the shared request model and reports the outcome to an EditAddressView.
 * Success carries no data because the response body is ignored, while failure forwards the model's
 * ErrorValue.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.EditAddressView;

import org.json.JSONObject;

public class EditAddressPresenterImpl implements EditAddressPresenter {
    private EditAddressView editAddressView;
    private BaseRequestModelImpl baseRequestModel;
   public EditAddressPresenterImpl(EditAddressView editAddressView){
       this.editAddressView = editAddressView;
       baseRequestModel = BaseRequestModelImpl.getInstance();
   }

    @Override
    public void editAddress(String address) {
       // The address string is sent as given; nothing checks it for null or empty here.
       baseRequestModel.postSaveAddress(address, new HttpRequestCallBack() {
           @Override
           public void onError(ErrorValue errorValue) {
               editAddressView.editAddressFail(errorValue);
           }

           @Override
           public void onSuccess(JSONObject jsonObject) {
               editAddressView.editAddressSuccess();
           }
       });
    }
}
