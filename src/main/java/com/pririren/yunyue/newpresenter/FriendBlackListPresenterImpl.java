/*
 * Sends ignore or hide settings for a batch of users and loads either user list, all through the
 * shared request model and one view. Both list loaders report through the same getSuccess
 * callback, so the view must track which list it asked for. setFail is the error path for all
 * three requests.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.FriendBlackListView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FriendBlackListPresenterImpl implements FriendBlackListPresenter {
    private BaseRequestModelImpl requestModel;
    private FriendBlackListView view;

    public FriendBlackListPresenterImpl(FriendBlackListView view) {
        this.requestModel = BaseRequestModelImpl.getInstance();
        this.view = view;
    }

    @Override
    public void setVisible(final String[] userid, String type, int status) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uidList", userid);
        // The type string picks the flag. "nso" sends status under "ignore" and "ons" sends it
        // under "hide"; any other value sends only uidList. type must not be null, since equals is
        // called on it.
        if (type.equals("nso")) {
            params.put("ignore", status);
        } else if (type.equals("ons")) {
            params.put("hide", status);
        }
        requestModel.setFriendVisible(params, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.setFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                view.setSuccess();
            }
        });
    }

    @Override
    public void getIgnoreList() {
        requestModel.getIgnoreList(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.setFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // getString reads uidList as JSON text, which Gson then parses into a String
                    // array. For example, ["3","7"] gives two ids.
                    String str = object.getString("uidList");
                    String[] uidllist = new Gson().fromJson(str, String[].class);
                    view.getSuccess(uidllist);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void getHideList() {
        requestModel.getHideList(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.setFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    String str = object.getString("uidList");
                    // Parsed the same way as the ignore list; only the model call differs.
                    String[] uidllist = new Gson().fromJson(str, String[].class);
                    view.getSuccess(uidllist);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
