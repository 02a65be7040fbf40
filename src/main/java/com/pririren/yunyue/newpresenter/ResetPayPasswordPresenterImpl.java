/*
 * Sends a new payment password and its confirmation to the shared request model's savePayPasseord
 * call and tells ResetPayPswView whether it worked.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.ResetPayPswView;

import org.json.JSONObject;

public class ResetPayPasswordPresenterImpl implements ResetPayPasswordPresenter {
    private ResetPayPswView resetPayPswView;
    private BaseRequestModelImpl baseRequestModel;

    public ResetPayPasswordPresenterImpl(ResetPayPswView resetPayPswView) {
        this.resetPayPswView=resetPayPswView;
        baseRequestModel=BaseRequestModelImpl.getInstance();
    }

    @Override
    public void resetPayPassword(String password, String password_confirm) {
        // The two entries are not compared here, so a mismatch reaches the view only if the model
        // or server rejects it through onError.
        baseRequestModel.savePayPasseord(password, password_confirm, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue error) {
                resetPayPswView.resetPayPasswordFail(error);
            }

            @Override
            public void onSuccess(JSONObject success) {
                // Only success is signalled; the response JSON is discarded.
                resetPayPswView.resetPayPasswordSuccess();
            }
        });
    }
}
