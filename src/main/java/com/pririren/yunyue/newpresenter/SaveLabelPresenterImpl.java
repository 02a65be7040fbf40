/*
 * Sends tag create, delete and edit requests through the shared request model and reports each
 * outcome to SaveLabelView. Delete and edit report success for any successful response. Create
 * also inspects the returned JSON before it calls saveLabelSuccess.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.SaveLabelView;

import java.util.List;

import org.json.JSONObject;

public class SaveLabelPresenterImpl implements SaveLabelPresenter {
    private SaveLabelView saveLabelView;
    private BaseRequestModelImpl baseRequestModel;

    public SaveLabelPresenterImpl(SaveLabelView saveLabelView) {
        this.saveLabelView = saveLabelView;
        baseRequestModel=BaseRequestModelImpl.getInstance();
    }

    @Override
    public void saveLabel(String name, List<Integer> ids) {
        baseRequestModel.createTag(name, ids, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue error) {
                saveLabelView.saveLabelFail(error);
            }

            @Override
            public void onSuccess(JSONObject success) {
                try {
                    // Creation counts as successful only when the response has a "tag" key;
                    // otherwise no SaveLabelView method runs for this request.
                    if (success.has("tag")){
                        // The value is discarded; the call only confirms that "tag" holds a JSON
                        // object, since getJSONObject throws otherwise and the catch then skips
                        // saveLabelSuccess.
                        success.getJSONObject("tag");
                        saveLabelView.saveLabelSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void deleteLabel(int tag_id) {
        baseRequestModel.deleteTag(tag_id, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue error) {
                saveLabelView.deleteLabelFail(error);
            }

            @Override
            public void onSuccess(JSONObject success) {
                saveLabelView.deleteLabelSuccess();
            }
        });
    }

    @Override
    public void changeTagNameAndMember(int tag_id, String name, List<Integer> ids) {
        // name and ids go in one request alongside tag_id, and the view hears the outcome only
        // through changeLabelSuccess or changeLabelFail.
        baseRequestModel.changeTagNameAndMember(tag_id, name, ids, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue error) {
                saveLabelView.changeLabelFail(error);
            }

            @Override
            public void onSuccess(JSONObject success) {
                saveLabelView.changeLabelSuccess();
            }
        });
    }
}
