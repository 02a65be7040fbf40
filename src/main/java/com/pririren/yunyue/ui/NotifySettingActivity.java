/*
 * Notification settings screen with four switches. The notification and push switches are tied to
 * the server: the presenter fetches both states at start, and those switches change only in the
 * success callbacks. The sound and vibrate switches toggle on screen only, with no presenter call
 * in this class. isQuit keeps the last quit flag the server returned, and state keeps the last
 * requested push state.
 */
package com.pririren.yunyue.ui;

import android.os.Bundle;
import android.view.View;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.NotifySettingPresenterImpl;
import com.pririren.yunyue.newview.NotifySettingView;
import com.pririren.yunyue.utils.ToastUtils;
import com.lq.commen.widget.EaseSwitchButton;

import org.json.JSONObject;

/**
 * 消息设置
 *
 */

public class NotifySettingActivity extends SwipeBackActivity implements View.OnClickListener,NotifySettingView {

    private EaseSwitchButton notificationSwitch;
    private EaseSwitchButton soundSwitch;
    private EaseSwitchButton vibrateSwitch;
    private EaseSwitchButton pushSwitch;

    private NotifySettingPresenterImpl notifySettingPresenter;


    /**
     * Last value passed to getQuitSuccess or setQuitSuccess; false until the first reply.
     */
    private boolean isQuit;
    /**
     * 0 means off and 1 means on; set in onClick and read again in setFriendPushStateSuccess.
     */
    private int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_setting);
        initView();
        initListener();
        initData();
    }

    private void initData() {

        notifySettingPresenter = new NotifySettingPresenterImpl(this);

        // Two independent requests; their callbacks may arrive in either order because each
        // updates a different switch.
        notifySettingPresenter.getFriendPushState();

        notifySettingPresenter.getNotifyQuitHours();



    }


    private void initView() {
        notificationSwitch = (EaseSwitchButton) findViewById(R.id.switch_notification);

        soundSwitch = (EaseSwitchButton) findViewById(R.id.switch_sound);
        vibrateSwitch = (EaseSwitchButton) findViewById(R.id.switch_vibrate);

        pushSwitch = (EaseSwitchButton) findViewById(R.id.switch_push);

    }


    private void initListener() {
        notificationSwitch.setOnClickListener(this);

        soundSwitch.setOnClickListener(this);
        vibrateSwitch.setOnClickListener(this);

        pushSwitch.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.switch_notification:  //通知栏消息的开关


                // Requests the opposite of isQuit without touching the switch; e.g. isQuit false
                // asks for true, and the switch opens in setQuitSuccess.
                notifySettingPresenter.setNotifyQuit(!isQuit);

                break;

            case R.id.switch_sound: //声音开关
                // Sound and vibrate only flip their own visual state here.
                if (soundSwitch.isSwitchOpen()) {
                    soundSwitch.closeSwitch();
                } else {
                    soundSwitch.openSwitch();
                }
                break;
            case R.id.switch_vibrate:  //震动开关
                if (vibrateSwitch.isSwitchOpen()) {
                    vibrateSwitch.closeSwitch();
                } else {
                    vibrateSwitch.openSwitch();
                }
                break;
            case R.id.switch_push:  //云联社通知开关

                // Requests the inverse of what the switch shows: an open switch sends 0, a closed
                // one sends 1.
                if (pushSwitch.isSwitchOpen()) {
                    state = 0;
                } else {
                    state = 1;
                }
                notifySettingPresenter.setFriendPushState(state);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void getFriendPushStateSuccess(JSONObject jsonObject) {
        try {
            // A reply without "state" leaves the switch as it is; any nonzero value opens it.
            if (jsonObject.has("state")) {
                if (jsonObject.optInt("state") == 0) {
                    pushSwitch.closeSwitch();
                } else {
                    pushSwitch.openSwitch();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void getFriendPushStateFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void setFriendPushStateSuccess() {
        // Sets the switch only after the server has confirmed, from the state chosen in
        // onClick.
        if (state == 0) {
            pushSwitch.closeSwitch();
            ToastUtils.toastError("拒绝云联社通知");
        } else {
            pushSwitch.openSwitch();
            ToastUtils.toastError("接受云联社通知");
        }
    }

    @Override
    public void setFriendPushStateFail(ErrorValue errorValue) {
        // On failure the switch and state stay as they were.
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void getQuitSuccess(boolean isQuit) {
        this.isQuit = isQuit;
        // The notification switch is open exactly when isQuit is true.
        if(isQuit){
            notificationSwitch.openSwitch();
        }else{
            notificationSwitch.closeSwitch();
        }

    }

    @Override
    public void setQuitSuccess(boolean isQuit) {
        this.isQuit = isQuit;
        if(isQuit){
            notificationSwitch.openSwitch();
        }else notificationSwitch.closeSwitch();


    }

    @Override
    public void setQuitFailed(String reason) {

        // A failed change leaves isQuit and the switch unchanged.
        ToastUtils.toastError(reason);
    }

}
