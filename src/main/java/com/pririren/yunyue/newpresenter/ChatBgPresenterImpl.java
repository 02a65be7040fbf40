/*
 * Loads the default chat background images for a ChatBgView. getBgPic asks the shared request
 * model for the list and reports back through one of two view callbacks, handing over a parsed
 * list on success.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.BackGroundValue;
import com.pririren.yunyue.newview.ChatBgView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatBgPresenterImpl implements ChatBgPresenter{
    private ChatBgView view;
    private BaseRequestModelImpl model;

    /**
     * 构造方法
     * @param view
     */
    public ChatBgPresenterImpl(ChatBgView view){
        this.view = view;
        model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getBgPic() {
        model.getDefaultChatbg(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                // The ErrorValue is dropped here; the view only learns that the request failed.
                view.v_getBgFailes();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                Gson gson = new Gson();
                JSONArray bgList = jsonObject.optJSONArray("list");
                // A response without a "list" array yields an empty list instead of null, so the
                // view always gets something it can iterate.
                ArrayList<BackGroundValue> list = bgList == null ? new ArrayList<BackGroundValue>() : gson.<ArrayList<BackGroundValue>>fromJson(bgList.toString(), new TypeToken<ArrayList<BackGroundValue>>(){}.getType());
                view.v_getBgSuccess(list);
            }
        });
    }
}
