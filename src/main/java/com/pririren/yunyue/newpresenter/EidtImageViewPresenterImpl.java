/*
 * Fetches the sticker image URLs for the image editor through the shared request model and passes
 * them to the view. A server error goes to getEidtImageViewFail. Any other response goes to
 * getEidtImageViewSuccess with a list, which is empty when there is no "urlList" or it cannot be
 * parsed.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.EidtImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EidtImageViewPresenterImpl implements EidtImageViewPresenter {
    private EidtImageView eidtImageView;
    private BaseRequestModelImpl baseRequestModel;
    /**
     * Holds the URL list from the latest response, and each success replaces it with a new list
     * before parsing.
     */
    private ArrayList<String> dataList;

    public EidtImageViewPresenterImpl(EidtImageView eidtImageView) {
        this.eidtImageView=eidtImageView;
        baseRequestModel=BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getEditImageSticker() {
        baseRequestModel.getEditImageSticker(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                eidtImageView.getEidtImageViewFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                // Starts from an empty list, so a response without "urlList" still reports
                // success, with no stickers.
                dataList=new ArrayList<String>();
                try {
                    if (object.has("urlList")){
                        JSONArray jsonArray=object.getJSONArray("urlList");
                        // Converts the org.json array back to JSON text so Gson can bind it as a
                        // List<String>. For example, ["a.png","b.png"] becomes a two-element list.
                        dataList=new Gson().fromJson(jsonArray.toString(),new TypeToken<List<String>>(){}.getType());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // A parse failure resets the list to empty, so the view still gets the success
                    // callback and not the error one.
                    dataList=new ArrayList<String>();
                }
                eidtImageView.getEidtImageViewSuccess(dataList);
            }
        });
    }
}
