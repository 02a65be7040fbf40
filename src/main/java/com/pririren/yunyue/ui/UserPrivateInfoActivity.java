/*
 * Shows and changes two privacy switches, one for appearing in nearby search and one for letting
 * strangers view the user, plus two rows that open FriendBlackListActivity with type 1 or 2. On
 * creation the presenter is asked for both current settings, and the get callbacks set each switch
 * from the reply's "state" field. A tap on a switch sends the inverse of its current position
 * through the presenter and keeps that value in nearbyState or strangerState. The matching set
 * callback then moves the switch to that kept value and shows a toast. Failures only show the
 * server's error message.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.UserPrivateInfoPresenterImpl;
import com.pririren.yunyue.newview.UserPrivateInfoView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.widget.EaseSwitchButton;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPrivateInfoActivity extends SwipeBackActivity implements View.OnClickListener, UserPrivateInfoView {
    private EaseSwitchButton btnStrangerLookAtMe, set_search;
    private RelativeLayout lookAtMeLayout, LookAtOtherLayout, strangerLooAtMeLayout, set_search_rl;

    /**
     * Scratch value shared by both switch branches of onClick; it is copied into nearbyState or
     * strangerState before each request, so the success callbacks never read it.
     */
    private int state;//0--不允许或者不想让别人看到，1--允许

    /** Value last sent for each switch; the success callbacks set the switch to it. */
    private int nearbyState, strangerState;

    private UserPrivateInfoPresenterImpl userPrivateInfoPresenter;
    private SVProgressHUD mSVProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_private_info);
        // findViews must run before initListener, which attaches listeners to the views it looks
        // up; initData comes last because its reply callbacks write to those switches.
        findViews();
        initListener();
        initData();
    }

    private void initData() {
        userPrivateInfoPresenter = new UserPrivateInfoPresenterImpl(this);
        // Both requests are sent together, and each reply updates only its own switch.
        userPrivateInfoPresenter.getIsOpenNearby();
        userPrivateInfoPresenter.getIsOpenStranger();
    }

    private void findViews() {
        lookAtMeLayout = (RelativeLayout) findViewById(
                R.id.layout_set_other_look_at_me);
        LookAtOtherLayout = (RelativeLayout) findViewById(
                R.id.layout_set_me_look_at_other);
        strangerLooAtMeLayout = (RelativeLayout) findViewById(
                R.id.layout_set_stranger_look_at_me);
        btnStrangerLookAtMe = (EaseSwitchButton) findViewById(
                R.id.set_stranger_look_at_me);
        set_search_rl = (RelativeLayout) findViewById(
                R.id.set_search_rl);

        set_search = (EaseSwitchButton) findViewById(R.id.set_search);
    }

    private void initListener() {
        lookAtMeLayout.setOnClickListener(this);
        LookAtOtherLayout.setOnClickListener(this);
        btnStrangerLookAtMe.setOnClickListener(this);

        set_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_set_me_look_at_other:
                startActivity(new Intent(UserPrivateInfoActivity.this, FriendBlackListActivity.class).putExtra("type", 1));
                break;
            case R.id.layout_set_other_look_at_me:
                startActivity(new Intent(UserPrivateInfoActivity.this, FriendBlackListActivity.class).putExtra("type", 2));
                break;
            case R.id.set_search:
                // An open switch sends 0 and a closed one sends 1; this branch does not move the
                // switch itself, which setIsOpenNearbySuccess does once the server accepts.
                if (set_search.isSwitchOpen()) {
                    state = 0;
                } else {
                    state = 1;
                }
                nearbyState = state;
                userPrivateInfoPresenter.setIsOpenNearby(state);
                break;
            case R.id.set_stranger_look_at_me:
                // Same inverse mapping for the stranger switch: open gives 0, closed gives 1.
                if (btnStrangerLookAtMe.isSwitchOpen()) {
                    state=0;
                } else {
                    state=1;
                }
                strangerState = state;
                userPrivateInfoPresenter.setIsOpenStranger(state);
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
    public void getIsOpenNearbySuccess(JSONObject jsonObject) {
        try {
            // A reply without "state" leaves the switch as it is; 0 closes it and any other
            // integer, such as 1, opens it. A non-integer "state" throws JSONException, which is
            // only logged.
            if (jsonObject.has("state")){
                if (jsonObject.getInt("state")==0){
                    set_search.closeSwitch();
                }else {
                    set_search.openSwitch();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getIsOpenNearbyFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void getIsOpenStrangerSuccess(JSONObject jsonObject) {
        try {
            // Same mapping as the nearby reply: 0 closes the stranger switch and any other integer
            // opens it.
            if (jsonObject.has("state")){
                if (jsonObject.getInt("state")==0){
                    btnStrangerLookAtMe.closeSwitch();
                }else {
                    btnStrangerLookAtMe.openSwitch();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getIsOpenStrangerFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void setIsOpenNearbySuccess() {
        // Sets the switch to match the value last written.
        if (nearbyState == 0){
            set_search.closeSwitch();
            ToastUtils.ToastShortMessage(this,"拒绝在附近人显示");
        }else {
            set_search.openSwitch();
            ToastUtils.ToastShortMessage(this,"开启在附近人显示");
        }
    }

    @Override
    public void setIsOpenNearbyFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void setIsOpenStrangerSuccess() {
        // strangerState was set in onClick just before the request, so a tap that sent 1 ends here
        // with the switch open and the matching toast.
        if (strangerState == 0){
            btnStrangerLookAtMe.closeSwitch();
            ToastUtils.ToastShortMessage(this,"拒绝陌生人查看");
        }else {
            btnStrangerLookAtMe.openSwitch();
            ToastUtils.ToastShortMessage(this,"开启陌生人查看");
        }
    }

    @Override
    public void setIsOpenStrangerFail(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }
}
