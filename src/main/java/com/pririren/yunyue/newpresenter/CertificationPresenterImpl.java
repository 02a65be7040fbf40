/*
 * Sends the frontIdCard string and reads back the verification status, both through the request
 * model, and reports the results to a CertificationView. Success of the submission ignores the
 * reply body. The status reply is parsed as a whole into a VerificationValue.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.VerificationValue;
import com.pririren.yunyue.newview.CertificationView;

import org.json.JSONObject;

public class CertificationPresenterImpl implements CertificationPresenter {
    private CertificationView view;
    private BaseRequestModelImpl baseRequestModel;

    public CertificationPresenterImpl(CertificationView view) {
        this.view = view;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    /**
     * 上传身份照片
     * @param frontIdCard
     */
    @Override
    public void postSecurityVerification(String frontIdCard) {
        baseRequestModel.postSecurityVerification(frontIdCard, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                view.uploadingImgSuccess();
            }

            @Override
            public void onError(ErrorValue errorV) {
                view.uploadingImgFailure(errorV);
            }
        });
    }

    @Override
    public void getVerification() {
        baseRequestModel.getVerification(new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                // This starts as null so that a failed parse still reaches the view. Any exception
                // from Gson is printed, and the finally block then calls getVerificationSuccess
                // with null, so the view must accept a null value.
                VerificationValue valueText=null;
                try {
                    valueText = new Gson().fromJson(data.toString(), new TypeToken<VerificationValue>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }finally {
                    view.getVerificationSuccess(valueText);
                }
            }

            @Override
            public void onError(ErrorValue errorV) {
                view.getVerificationFailure(errorV);
            }
        });
    }
}
