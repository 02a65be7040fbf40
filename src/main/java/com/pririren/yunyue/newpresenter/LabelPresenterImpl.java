/*
 * Requests the tag list through the request model and hands the view either the parsed labels or
 * an error. A response without "tagList" still counts as a success and yields an empty list.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.LabelValue;
import com.pririren.yunyue.newview.ILabelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LabelPresenterImpl implements ILabelPresenter{


    private ILabelView labelView;
    private BaseRequestModelImpl baseRequestModel;
    /**
     * Holds the most recent result and is replaced on each successful response.
     */
    private ArrayList<LabelValue> dataList;

    public LabelPresenterImpl(ILabelView labelView) {
        this.labelView = labelView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getLabelList() {
        baseRequestModel.getTagList(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                labelView.v_getLabelListError(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // Starts empty so that a response without "tagList" still reaches v_getLabelList,
                // with an empty list.
                dataList = new ArrayList<>();
                JSONArray tagList;
                // A parse failure is printed and reported to the view as an error.
                try {
                    if (object.has("tagList")){
                        tagList = object.getJSONArray("tagList");
                        // The TypeToken subclass carries List<LabelValue> to Gson, so the elements
                        // come back as LabelValue objects.
                        dataList = new Gson().fromJson(tagList.toString(),new TypeToken<List<LabelValue>>(){}.getType());
                    }
                    labelView.v_getLabelList(dataList);
                } catch (Exception e) {
                    e.printStackTrace();
                    labelView.v_getLabelListError(BaseRequestModelImpl.error("JSON_ERROR", "解析异常"));
                }
            }
        });
    }
}
