/*
 * Shows and changes two visibility switches for one friend, whose id arrives as the "user_id"
 * extra. On start the presenter fetches the current flags. getFriendVisibleSuccess then sets
 * btnLookAtOther from "ignore" and btnLookAtMe from "hide". A tap sends a new value for one flag
 * and -1 for the other. The tapped switch is only flipped in setFriendVisibleSuccess, and the
 * requesting flag blocks further taps until either set callback runs.
 */
package com.pririren.yunyue.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.FriendsPermissionPresenterImpl;
import com.pririren.yunyue.newview.FriendsPermissionView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.widget.EaseSwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 类功能：朋友权限设置
 */
public class FriendsPermissionActivity extends SwipeBackActivity implements View.OnClickListener, FriendsPermissionView {

    private TextView tvLookAtMe;
    private TextView tvLookAtMeDes;
    private TextView tvLookAtOther;
    private TextView tvLookAtOtherDes;
    private EaseSwitchButton btnLookAtMe;
    private EaseSwitchButton btnLookAtOther;
    private SharedPreferences sharedPreferences;
    private SharedPreferences sh;
    private int userId;
    private List<Integer> userList = new ArrayList<>();
    private SVProgressHUD mSVProgressHUD;
    private FriendsPermissionPresenterImpl friendsPermissionPresenter;
    /**
     * ignore and hide hold the values of the last set request: 0 or 1 for the flag being changed
     * and -1 for the one left alone. setFriendVisibleSuccess reads them to decide which switch to
     * flip.
     */
    private int ignore;
    private int hide;
    private boolean requesting;

    @Override protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        mSVProgressHUD = new SVProgressHUD(this);
        setContentView(R.layout.activity_friends_permission);
        // userId defaults to 0 when no "user_id" extra is present.
        userId = getIntent().getIntExtra("user_id", 0);

        findViews();
        initListener();
        // This creates the presenter that onClick uses. It runs inside onCreate, so the presenter
        // exists before any tap can arrive.
        loadPermissionState();
    }

    private void findViews() {
        tvLookAtMe = (TextView) findViewById(R.id.tv_set_other_look_at_me);
        tvLookAtMeDes = (TextView) findViewById(R.id.tv_set_other_look_at_me_des);
        tvLookAtOther = (TextView) findViewById(R.id.tv_set_me_look_at_other);
        tvLookAtOtherDes = (TextView) findViewById(R.id.tv_set_me_look_at_other_des);
        btnLookAtMe = (EaseSwitchButton) findViewById(R.id.btn_set_other_look_at_me);
        btnLookAtOther = (EaseSwitchButton) findViewById(R.id.btn_set_me_look_at_other);
    }

    private void loadPermissionState() {
        friendsPermissionPresenter = new FriendsPermissionPresenterImpl(this);
        friendsPermissionPresenter.getFriendsVisible(userId);
    }

    private void initListener() {
        btnLookAtMe.setOnClickListener(this);
        btnLookAtOther.setOnClickListener(this);
    }

    @Override public void onClick(View view) {
        if (requesting) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_set_me_look_at_other:
                // An open switch sends 0 and a closed one sends 1, which is the state the switch
                // will show after it flips. This matches getFriendVisibleSuccess, where 1 means
                // open.
                if (btnLookAtOther.isSwitchOpen()) {
                    ignore = 0;
                } else {
                    ignore = 1;
                }
                // hide is set to -1 to mark it as untouched, so setFriendVisibleSuccess skips
                // btnLookAtMe and flips btnLookAtOther.
                hide = -1;
                requesting = true;
                friendsPermissionPresenter.setFriendsVisible(ignore, userId, hide);
                break;
            case R.id.btn_set_other_look_at_me:
                if (btnLookAtMe.isSwitchOpen()) {
                    hide = 0;
                } else {
                    hide = 1;
                }
                ignore = -1;
                requesting = true;
                friendsPermissionPresenter.setFriendsVisible(ignore, userId, hide);
                break;
            default:
                break;
        }
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override public void getFriendVisibleSuccess(JSONObject jsonObject) {
        // optInt returns 0 for a missing or non-numeric key, so any absent flag leaves its switch
        // closed.
        try {
            if (jsonObject.optInt("ignore") == 1) {
                btnLookAtOther.openSwitch();
            } else {
                btnLookAtOther.closeSwitch();
            }
            if (jsonObject.optInt("hide") == 1) {
                btnLookAtMe.openSwitch();
            } else {
                btnLookAtMe.closeSwitch();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the load fails, the switches keep their layout state and only the message is shown.
     */
    @Override public void getFriendVisibleFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override public void setFriendVisibleSuccess() {
        requesting = false;
        // hide is 0 or 1 only when the last tap was on btnLookAtMe, because the other branch sets
        // it to -1. Otherwise ignore shows whether btnLookAtOther was the one tapped.
        if (hide == 0 || hide == 1) {
            if (btnLookAtMe.isSwitchOpen()) {
                btnLookAtMe.closeSwitch();
            } else {
                btnLookAtMe.openSwitch();
            }
        } else {
            if (ignore == 0 || ignore == 1) {
                if (btnLookAtOther.isSwitchOpen()) {
                    btnLookAtOther.closeSwitch();
                } else {
                    btnLookAtOther.openSwitch();
                }
            }
        }
        ToastUtils.toastError("设置成功");
    }

    @Override public void setFriendVisibleFail(ErrorValue errorValue) {
        // Clearing requesting lets the user tap again. The switch was never flipped, so it still
        // shows the old state.
        requesting = false;
        ToastUtils.toastError(errorValue.getMessage());
    }

}
