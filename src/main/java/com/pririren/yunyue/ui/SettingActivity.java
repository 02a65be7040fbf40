package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.pririren.yunyue.R;
import com.pririren.yunyue.ZApplication;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.SettingPresenterImpl;
import com.pririren.yunyue.newview.SettingView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

/**
 * 设置：打开各个设置页面，退出登录
 */
public class SettingActivity extends SwipeBackActivity implements View.OnClickListener, SettingView {

    private SettingPresenterImpl presenter;
    private SVProgressHUD mSVProgressHUD;

    private static final int[] ROW_IDS = {R.id.layout_account_security, R.id.layout_password_setting, R.id.layout_show_phone,
            R.id.layout_notify_setting, R.id.layout_private_setting, R.id.layout_text_size, R.id.layout_chat_bg,
            R.id.layout_skin, R.id.layout_upgrade, R.id.layout_score, R.id.layout_feedback, R.id.btn_logout};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitleText("设置");
        mSVProgressHUD = new SVProgressHUD(this);
        presenter = new SettingPresenterImpl(this);
        for (int id : ROW_IDS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_account_security:
                startActivity(new Intent(this, AccountSecurityActivity.class));
                break;
            case R.id.layout_password_setting:
                startActivity(new Intent(this, PassWordSettingActivity.class));
                break;
            case R.id.layout_show_phone:
                startActivity(new Intent(this, ShowPhoneActivity.class));
                break;
            case R.id.layout_notify_setting:
                startActivity(new Intent(this, NotifySettingActivity.class));
                break;
            case R.id.layout_private_setting:
                startActivity(new Intent(this, UserPrivateInfoActivity.class));
                break;
            case R.id.layout_text_size:
                startActivity(new Intent(this, TextSizeActivity.class));
                break;
            case R.id.layout_chat_bg:
                // "all" sets the background of every chat
                startActivity(new Intent(this, BgSelecterActivity.class).putExtra("all", "all"));
                break;
            case R.id.layout_skin:
                startActivity(new Intent(this, PluggableUnitActivity.class));
                break;
            case R.id.layout_upgrade:
                startActivity(new Intent(this, UpgradeActivity.class));
                break;
            case R.id.layout_score:
                startActivity(new Intent(this, ScoreActivity.class));
                break;
            case R.id.layout_feedback:
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.btn_logout:
                final MaterialDialog dialog = new MaterialDialog(this);
                dialog.isTitleShow(false).content("确定要退出登录吗?").btnText("确定", "取消").show();
                dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                    @Override
                    public void onBtnLeftClick() {
                        dialog.dismiss();
                        mSVProgressHUD.showWithStatus("正在退出...");
                        presenter.userLogOut();
                    }
                });
                dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                    @Override
                    public void onBtnRightClick() {
                        dialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void getFail(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }

    @Override
    public void userLogOutSuccess() {
        mSVProgressHUD.dismiss();
        UserUtils.logout();
        ZApplication.getInstance().closeAllActivity();
        startActivity(new Intent(this, LoginActivity.class));
    }
}
