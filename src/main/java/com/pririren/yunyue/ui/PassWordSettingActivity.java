/*
 * Password settings menu with two rows: the pay-password row opens ResetPayPswActivity and the
 * login-password row opens ChangePwdActivity.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririren.yunyue.R;

/**
 * 密码设置
 *
 */

public class PassWordSettingActivity extends SwipeBackActivity implements View.OnClickListener{

    private RelativeLayout resetPayPswLayout, resetLoginPswLayout;
    private TextView tv_status;
    private TextView reset_pay_pwd, reset_login_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_psw_setting);
        initView();
        initListener();
    }

    private void initView() {
        resetPayPswLayout = (RelativeLayout) findViewById(R.id.layout_pay_psw);
        // Only these two layouts get click listeners; the text views found below have none.
        resetLoginPswLayout = (RelativeLayout) findViewById(R.id.layout_login_psw);
        reset_pay_pwd = (TextView) findViewById(R.id.reset_pay_pwd);
        reset_login_pwd = (TextView) findViewById(R.id.reset_login_pwd);

    }

    @Override
    protected void onResume() {
        super.onResume();



    }



    private void initListener() {
        resetPayPswLayout.setOnClickListener(this);
        resetLoginPswLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id because one listener serves both rows; other ids are ignored.
        switch (v.getId()) {
            case R.id.layout_pay_psw:
                startActivity(new Intent(this, ResetPayPswActivity.class));
                break;
            case R.id.layout_login_psw:
                startActivity(new Intent(this, ChangePwdActivity.class));
                break;

            default:
                break;
        }
    }
}
