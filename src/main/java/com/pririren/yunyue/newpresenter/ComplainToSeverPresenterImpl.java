/*
 * Sends a complaint about a user through the shared request model and tells the bound view whether
 * it went through. All seven arguments are forwarded unchanged, and the response body is ignored
 * on success.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.ComplainToSeverView;

import org.json.JSONObject;

public class ComplainToSeverPresenterImpl implements  ComplainToSeverPresenter{
    private ComplainToSeverView complainToSeverView;
    private BaseRequestModelImpl baseRequestModel;

   public ComplainToSeverPresenterImpl(ComplainToSeverView complainToSeverView){
       this.complainToSeverView = complainToSeverView;
       // Every presenter instance takes the same model singleton, so no request state of its own
       // is kept here.
       baseRequestModel = BaseRequestModelImpl.getInstance();
   }

    @Override
    public void postComplainToSever(int userId, String type, String title, String reason, String images, String version, String client) {
      baseRequestModel.postComplainUser(userId, type, title, reason, images, version, client, new HttpRequestCallBack() {
          @Override
          public void onError(ErrorValue errorValue) {
              // The ErrorValue from the model reaches the view unchanged.
              complainToSeverView.postComplainToSeverFail(errorValue);
          }

          @Override
          public void onSuccess(JSONObject jsonObject) {
              complainToSeverView.postComplainToSeverSuccess();
          }
      });
    }
}
