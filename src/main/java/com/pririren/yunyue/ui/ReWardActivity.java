/*
 * Lets the user pick a reward amount and hands it to the payment-method screen. Six preset tiles
 * pass whole amounts, and the OK button passes whatever the amount field parses to. Both go
 * through goToPay, which starts SelectPayWayActivity with type 2 and the amount, then closes this
 * screen. The title bar's right button opens the reward records screen instead. onCreate must set
 * the layout before initview looks up views, and initview must run before initListener attaches
 * this activity as the click listener to those views.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.utils.Utils;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

public class ReWardActivity extends SwipeBackActivity implements View.OnClickListener {

    private SVProgressHUD mSVProgressHUD;
    private LinearLayout line_1, line_2, line_3, line_5, line_10, line_20;
    private EditText ed_Money;
    private TextView tv_Ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        mSVProgressHUD = new SVProgressHUD(this);
        initview();
        initListener();
    }

    private void initview() {
        // The right-button callback only opens RewardDetailsActivity and leaves this screen open,
        // unlike goToPay, which finishes it.
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                //跳转到打赏记录界面
                Intent intent = new Intent(ReWardActivity.this, RewardDetailsActivity.class);
                startActivity(intent);
            }
        });
        line_1 = (LinearLayout) findViewById(R.id.line_1);
        line_2 = (LinearLayout) findViewById(R.id.line_2);
        line_3 = (LinearLayout) findViewById(R.id.line_3);
        line_5 = (LinearLayout) findViewById(R.id.line_5);
        line_10 = (LinearLayout) findViewById(R.id.line_10);
        line_20 = (LinearLayout) findViewById(R.id.line_20);
        ed_Money = (EditText) findViewById(R.id.reward_edmoney);
        tv_Ok = (TextView) findViewById(R.id.reward_textok);
    }

    /**
     * Every field used here is filled by initview, so calling this first would throw a
     * NullPointerException.
     */
    private void initListener() {
        line_1.setOnClickListener(this);
        line_2.setOnClickListener(this);
        line_3.setOnClickListener(this);
        line_5.setOnClickListener(this);
        line_10.setOnClickListener(this);
        line_20.setOnClickListener(this);
        tv_Ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each preset tile maps to a fixed amount equal to its id suffix, for example line_10 to
        // 10. The int is widened to a double, so the extra arrives as 10.0.
        switch (v.getId()) {
            case R.id.line_1:
                goToPay(2,1);
                break;
            case R.id.line_2:
                goToPay(2,2);
                break;
            case R.id.line_3:
                goToPay(2,3);
                break;
            case R.id.line_5:
                goToPay(2,5);
                break;
            case R.id.line_10:
                goToPay(2,10);
                break;
            case R.id.line_20:
                goToPay(2,20);
                break;
            case R.id.reward_textok:
                double money;
                try {
                    // Double.valueOf throws on empty or non-numeric text, so "" or "abc" fall to
                    // 0, while "12.5" parses to 12.5.
                    money = Double.valueOf(ed_Money.getText().toString());
                } catch (NumberFormatException e) {//输入为空或无法解析时视为无效金额
                    money = 0;
                }
                // Only a parsed value of exactly 0 reaches the toast, so an empty or unparsable
                // field warns the user and "12.5" goes on to payment.
                if (TextUtils.isEmpty("" + money) || money == 0) {
                    ToastUtils.ToastShortMessage(ReWardActivity.this, "请输入有效的打赏金额!");
                } else {
                    // The keyboard is hidden before leaving because this screen finishes right
                    // after starting the next one.
                    Utils.hideSoftKeyboard(ReWardActivity.this);
                    goToPay(2,money);
                }
                break;
        }
    }

    /**
     * 跳转到选择支付方式界面
     */
    private void goToPay(int type,double money) {
        Intent intent = new Intent(ReWardActivity.this, SelectPayWayActivity.class);
        // The extras are read as "type" (an int) and "money" (always a double, even for preset
        // tiles).
        intent.putExtra("type", type);
        intent.putExtra("money", money);
        startActivity(intent);
        // Finishing here means pressing back on the payment screen skips this screen.
        finish();
    }
}
