/*
 * Manages two notification settings. Friend push state goes through the shared request model.
 * Quiet hours go straight to the RongIM SDK. Quiet mode is stored as a window starting at
 * midnight, 1439 minutes long for on and 1 minute for off, and getNotifyQuitHours reads the span
 * back as a boolean.
 */
package com.pririren.yunyue.newpresenter;

import android.util.Log;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newview.NotifySettingView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import org.json.JSONObject;

/**
 * 描述：消息通知设置
 */

public class NotifySettingPresenterImpl implements NotifySettingPresenter {
    private NotifySettingView notifySettingView;
    private BaseRequestModelImpl baseRequestModel;

    public NotifySettingPresenterImpl(NotifySettingView notifySettingView) {
        this.notifySettingView = notifySettingView;
        baseRequestModel = BaseRequestModelImpl.getInstance();
    }

    @Override
    public void getFriendPushState() {
        baseRequestModel.getFriendPushState(new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                notifySettingView.getFriendPushStateFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject response) {
                // The raw JSONObject is passed on, so the view must read the push state from it.
                notifySettingView.getFriendPushStateSuccess(response);
            }
        });
    }

    @Override
    public void setFriendPushState(int isPush) {
        baseRequestModel.setFriendPushState(isPush, new HttpRequestCallBack() {
            @Override
            public void onError(ErrorValue errorValue) {
                notifySettingView.setFriendPushStateFail(errorValue);
            }

            @Override
            public void onSuccess(JSONObject response) {
                notifySettingView.setFriendPushStateSuccess();
            }
        });
    }

    @Override
    public void getNotifyQuitHours() {
        RongIM.getInstance().getNotificationQuietHours(new RongIMClient.GetNotificationQuietHoursCallback() {
            @Override
            public void onSuccess(final String s, final int i) {
                // Any span over 1 minute counts as on. A span of 1439 gives true, and the
                // one-minute off window gives false.
                notifySettingView.getQuitSuccess(i > 1);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // Only logged here, so the view gets no callback when reading quiet hours fails.
                Log.i("sddsdfs", errorCode.getMessage());
            }
        });
    }

    @Override
    public void setNotifyQuit(final boolean isQuit) {
        int time;
        if (isQuit) {
            // 24 * 60 - 1 = 1439 minutes from 00:00:00, which covers the day up to 23:59.
            time = 24 * 60 - 1;
        } else {
            // Off still writes a one-minute window, and getQuitSuccess reads that as off.
            time =  1;
        }
        RongIM.getInstance().setNotificationQuietHours("00:00:00", time, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                // The requested value is echoed back, not one read from the SDK.
                notifySettingView.setQuitSuccess(isQuit);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                notifySettingView.setQuitFailed(errorCode.getMessage().toString());
            }
        });
    }
}
