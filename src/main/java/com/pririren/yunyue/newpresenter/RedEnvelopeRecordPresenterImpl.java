/*
 * Loads one page of red packet records through the shared request model and maps the full JSON
 * response onto a RedEnvelopeRecordValue for RedEnvelopeRecordView. Request errors are sent to the
 * view's failure method.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.RedEnvelopeRecordValue;
import com.pririren.yunyue.newview.RedEnvelopeRecordView;

import org.json.JSONObject;

public class RedEnvelopeRecordPresenterImpl implements RedEnvelopeRecordPresenter {
    private RedEnvelopeRecordView view;
    private BaseRequestModelImpl requestModel;

    public RedEnvelopeRecordPresenterImpl(RedEnvelopeRecordView view) {
        this.view = view;
        requestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getData(int currentPage) {
        // currentPage is passed through unchanged, so the caller keeps track of which page to ask
        // for next.
        requestModel.getRedEnvelopeRecordList(currentPage,
                new HttpRequestCallBack() {
                    @Override
                    public void onError(ErrorValue error) {
                        view.getRedEnvelopeRecordFailure(error);
                    }

                    @Override
                    public void onSuccess(JSONObject success) {
                        // Top-level response keys must match RedEnvelopeRecordValue's fields;
                        // there is no try block here, so a Gson parse error leaves onSuccess
                        // without any view callback.
                        RedEnvelopeRecordValue redEnvelopeRecordValue = new Gson().fromJson
                                (success.toString(),
                                        new TypeToken<RedEnvelopeRecordValue>() {
                                        }.getType());
                        view.getRedEnvelopeRecordSuccess(redEnvelopeRecordValue);
                    }
                });
    }
}
