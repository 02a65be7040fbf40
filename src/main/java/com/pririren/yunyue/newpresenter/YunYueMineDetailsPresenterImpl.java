/*
 * Presenter that loads the current user's profile, sign-in status and account through the request
 * model and reports each outcome to the fragment view. Each method sends one request with an
 * anonymous callback. Errors go to the view's matching Fail method. Successful replies are parsed
 * with Gson where a typed value is needed and passed on raw where one is not.
 */
package com.pririren.yunyue.newpresenter;

import com.google.gson.Gson;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.AccountValue;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.newview.YunYueMineDetailsFragmentView;

import org.json.JSONException;
import org.json.JSONObject;

public class YunYueMineDetailsPresenterImpl implements YunYueMineDetailsPresenter {
    private YunYueMineDetailsFragmentView yueMineDetailsFragmentView;
    private BaseRequestModelImpl baseRequestModel;
    /**
     * Rebuilt on every profile reply; only the latest one is kept.
     */
    private UserDetailValue userDetailValue;

    public YunYueMineDetailsPresenterImpl(YunYueMineDetailsFragmentView yueMineDetailsFragmentView) {
        this.yueMineDetailsFragmentView=yueMineDetailsFragmentView;
        baseRequestModel =BaseRequestModelImpl.getInstance();
    }

    /**
     * 获取当前用户信息
     */
    @Override
    public void getUserDetails() {
        baseRequestModel.getUserDetail(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                yueMineDetailsFragmentView.getUserDetailsFail(errorValue);

            }

            @Override
            public void onSuccess(JSONObject object) {
               // Starts blank, so a reply without "user" still reaches the view as an empty
               // UserDetailValue rather than null.
               userDetailValue = new UserDetailValue();
                try {
                    if (object.has("user")){
                        JSONObject jsonObject=object.getJSONObject("user");
                        userDetailValue=new Gson().fromJson(jsonObject.toString(),UserDetailValue.class);
                    }
                    yueMineDetailsFragmentView.getUserDetailsSuccess(userDetailValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                    yueMineDetailsFragmentView.getUserDetailsFail(BaseRequestModelImpl.error("JSON_ERROR", "解析异常"));
                }
            }
        });
    }

    /**
     * 获取签到状态
     */
    @Override
    public void getSignStatus() {
        baseRequestModel.postSignInStatus(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                yueMineDetailsFragmentView.getSignInStatusFail(errorValue);
            }

            @Override
            public void onSuccess(org.json.JSONObject object) {
                // The raw reply is passed on unparsed; reading its contents is left to the view.
                yueMineDetailsFragmentView.getSignInStatusSuccess(object);
            }
        });

    }

    /**
     * 获取当前用户的账户详情
     */
    @Override
    public void getUserAccountDetails() {
        baseRequestModel.getUserAccountDetail(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                yueMineDetailsFragmentView.getUserAccountDetailsFail(errorValue);
            }

            @Override
            public void onSuccess(org.json.JSONObject object) {
                AccountValue account;
                try {
                    // When "account" is absent, neither the success nor the failure view method is
                    // called, so the view gets no answer for this request.
                    if (object.has("account")){
                        JSONObject json = object.getJSONObject("account");
                        account = new Gson().fromJson(json.toString(),  AccountValue.class);

                        yueMineDetailsFragmentView.getUserAccountDetailsSuccess(account);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    yueMineDetailsFragmentView.getUserAccountDetailsFail(BaseRequestModelImpl.error("JSON_ERROR", "解析异常"));
                }
            }
        });
    }
}
