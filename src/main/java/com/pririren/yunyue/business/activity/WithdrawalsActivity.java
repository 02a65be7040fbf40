/*
 * Entry screen of the withdrawal flow. It reads the available balance from the "money" Intent
 * extra and forwards it unchanged to WithdrawalsYHBActivity when the withdrawal row is tapped. The
 * header's right button opens the withdrawal history in WithDrawListActivity.
 */
package com.pririren.yunyue.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririren.yunyue.BaseActivity;
import com.pririren.yunyue.R;

/**
 * 提现
 */
public class WithdrawalsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView btnLeft;
    private TextView tvTitle;
    private TextView btnRight;

    /**
     * 币富通提现
     */
    private LinearLayout layout_tixian;
    /**
     * Balance kept as text; it is never parsed here, only passed on in the "money" extra.
     */
    private String money;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawals);
        money = getIntent().getStringExtra("money");
        initViews();
        setListener();
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnRight.setText("提现记录");
        tvTitle.setText("提现");
        layout_tixian = (LinearLayout) findViewById(R.id.layout_tixian);

    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        layout_tixian.setOnClickListener(this);
        btnRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.btn_next:
                startActivity(new Intent(WithdrawalsActivity.this, WithDrawListActivity.class));
                break;
            case R.id.layout_tixian:
                startActivity(new Intent(WithdrawalsActivity.this, WithdrawalsYHBActivity.class).putExtra("money", money));
                // Finishing after the launch means pressing back on the amount screen skips this
                // one.
                finish();
                break;
        }
    }
}
