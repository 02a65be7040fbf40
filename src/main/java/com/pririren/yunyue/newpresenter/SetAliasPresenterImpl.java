/*
 * Sends a friend alias change through the shared request model and reports the outcome to
 * SetAliasView. The reply body is never read, so success only means the model reported no error.
 * The model's ErrorValue reaches the view unchanged.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.SetAliasView;

import org.json.JSONObject;

public class SetAliasPresenterImpl implements SetAliasPresenter {

    private SetAliasView view;
    private BaseRequestModelImpl model;

    public SetAliasPresenterImpl(SetAliasView view) {
        this.view = view;
        model = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void setFriendAlias(int userId, String userAlias) {
        model.setFriendAlias(userId, userAlias, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                view.setAliasFailed(errorValue);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                view.setAliasSuccess();
            }
        });
    }
}
