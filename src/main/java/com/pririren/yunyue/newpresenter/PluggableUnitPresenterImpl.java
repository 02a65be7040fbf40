/*
 * Requests one page of themes from the shared request model and converts the response with Gson
 * into a Page and a list of PlugGableEntity. Both go to PluggableUnitView, while request errors go
 * to its failure method instead.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.entity.PlugGableEntity;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.PluggableUnitView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PluggableUnitPresenterImpl implements PluggableUnitPresenter {
    private PluggableUnitView view;
    private BaseRequestModelImpl baseRequestModel;

    public PluggableUnitPresenterImpl(PluggableUnitView view) {
        this.view = view;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getThemeListData(int page) {
        baseRequestModel.getThemeList(page, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue error) {
                view.getThemeListFailure(error);
            }

            @Override
            public void onSuccess(JSONObject success) {
                // A missing "page" or "list" key makes optJSONObject or optJSONArray return null,
                // so the toString call throws. The catch logs it and hands the view an empty list,
                // so the HUD and spinners still stop.
                try {
                    Gson gson = new Gson();
                    Page page = gson.fromJson(success.optJSONObject("page").toString(), new TypeToken<Page>() {
                    }.getType());
                    // The anonymous TypeToken subclass keeps the full generic type at runtime,
                    // which Gson needs to build List<PlugGableEntity> rather than a list of maps.
                    List<PlugGableEntity> list = gson.fromJson(success.optJSONArray("list").toString(), new TypeToken<List<PlugGableEntity>>() {
                    }.getType());
                    view.getThemeListSuccess(list, page);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Parse errors go through the success method, not getThemeListFailure, so the
                    // view cannot tell a bad response from an empty page; the Page it gets is
                    // newly constructed.
                    view.getThemeListSuccess(new ArrayList<PlugGableEntity>(), new Page());
                }
            }
        });
    }
}
