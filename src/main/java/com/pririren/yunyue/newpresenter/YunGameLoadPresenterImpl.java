/*
 * Sends the download-game and game-privilege requests through the shared request model. Each
 * request's failure is routed to its own fail method on the view. The view given to the
 * constructor is the only receiver of both requests' callbacks.
 */
package com.pririren.yunyue.newpresenter;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.YunGameLoadView;

import org.json.JSONObject;

public class YunGameLoadPresenterImpl implements YunGameLoadPresenter {
    private BaseRequestModelImpl baseRequestModel;
    private YunGameLoadView yunGameLoadView;

    public YunGameLoadPresenterImpl(YunGameLoadView yunGameLoadView) {
        this.yunGameLoadView = yunGameLoadView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void setDownLoadGame() {
        // The request carries no parameters from this presenter; only the callback is passed to
        // the model.
        baseRequestModel.setDownLoadGame(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                yunGameLoadView.setDownLoadGameFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    if (object.has("")) ;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setGamePrivilege() {
        baseRequestModel.setGamePrivilege(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                // Failures of this request go to setGamePrivilegeFail, separate from the download
                // failure path.
                yunGameLoadView.setGamePrivilegeFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject object) {
                try {
                    if (object.has("")) ;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
