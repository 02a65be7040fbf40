/*
 * Checks the current verification status through the model from
 * BusinessRequestModelImpl.getInstance() and reports status, validation info and id to the view. A
 * request error whose message is "NOT_FOUND" is turned into a success with status 0, empty info
 * and id 0. Every other error goes to getStatusFail.
 */
package com.pririren.yunyue.business.presenter;

import android.text.TextUtils;

import com.pririren.yunyue.business.model.BusinessRequestModelImpl;
import com.pririren.yunyue.business.view.MineDetailsFragmentView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;

import org.json.JSONObject;

/**
 * 业务层实现类
 * - 我的Fragment - 详细信息 fragment
 */

public class MineDetailsPresenterImpl implements MineDetailsPresenter {

    private MineDetailsFragmentView mineDetailsFragmentView;
    private BusinessRequestModelImpl businessRequestModel;

    public MineDetailsPresenterImpl(MineDetailsFragmentView fragmentView) {
        mineDetailsFragmentView = fragmentView;
        businessRequestModel = BusinessRequestModelImpl.getInstance();
    }

    @Override
    public void checkid() {
        businessRequestModel.post_CheckId(new HttpRequestCallBack() {

            @Override
            public void onError(ErrorValue statusValues) {
                // The message is checked for null before toString is called on it.
                if (statusValues.getMessage() != null && TextUtils.equals(statusValues.getMessage().toString(), "NOT_FOUND")) {
                    mineDetailsFragmentView.getStatusSuccess(0, "", 0);
                } else {
                    mineDetailsFragmentView.getStatusFail(statusValues);
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // optInt and optString return 0 and "" for missing keys. A reply without these
                // fields therefore reaches the view in the same form as the NOT_FOUND case above.
                mineDetailsFragmentView.getStatusSuccess(jsonObject.optInt("status"), jsonObject.optString("validate_info"), jsonObject.optInt("id"));
            }

        });
    }
}
