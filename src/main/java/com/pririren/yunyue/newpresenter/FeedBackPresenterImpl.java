/*
 * Packs the feedback fields into a parameter map, sends it through the shared request model and
 * reports the result to the feedback view. Only the error path carries details, as an ErrorValue;
 * feedBackSuccess gets nothing from the response body.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.FeedBackView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FeedBackPresenterImpl implements FeedBackPresenter {
    private BaseRequestModelImpl requestModel;
    private FeedBackView feedBackView;

    public FeedBackPresenterImpl(FeedBackView feedBackView) {
        this.requestModel = BaseRequestModelImpl.getInstance();
        this.feedBackView = feedBackView;
    }

    @Override
    public void feedBack(String title, String content, List<String> imglist, String client, String version) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("title", title);
        params.put("content", content);
        // The "images" key is added only when a list is given, so a null list leaves it out of the
        // request. The other four keys are always put, even when their values are null.
        if (imglist != null)
            params.put("images", imglist);
        params.put("client", client);
        params.put("version", version);
        requestModel.feedBack(params, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                feedBackView.feedBackFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                feedBackView.feedBackSuccess();
            }
        });
    }
}
