/*
 * Shows the user's wallet balance and leads to recharge, withdrawal, withdrawal history, the
 * recharge and withdrawal notice page and, from the title bar's right button,
 * WalletDetailsActivity. Each onResume shows a loading HUD and asks WalletPresenterImpl for
 * account details, so the balance is fetched again whenever the screen returns to the front. The
 * success callback both displays the formatted balance and stores it in mMoneyNumber, which the
 * withdrawal path later passes on. Withdrawing takes two steps: the tap asks the presenter for
 * withdrawal status, and only an "isOpen" true reply opens WithDrawActivity.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.WalletPresenterImpl;
import com.pririren.yunyue.newvalue.AccountValue;
import com.pririren.yunyue.newview.WalletView;
import com.pririren.yunyue.popwindow.BankCardlistPopu;
import com.pririren.yunyue.utils.TextUtil;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

import org.json.JSONObject;

public class WalletActivity extends SwipeBackActivity implements View.OnClickListener, WalletView {
    private TextView btnMore;
    private TextView btnDescrip;
    private Button btnWithDraw;
    private Button btnRecharge;
    private TextView wallet_money_number;
    /**
     * Raw balance from the last account reply, sent to WithDrawActivity as the "yue" extra; it
     * stays 0.00 until the first reply arrives.
     */
    private double mMoneyNumber = 0.00;
    private WalletPresenterImpl walletPresenter;
    private SVProgressHUD mSVProgressHUD;//加载提示框
    private BankCardlistPopu popu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        mSVProgressHUD = new SVProgressHUD(this);
        initView();
        initListener();
        // The presenter is created here but first used in onResume, which Android calls after
        // onCreate, so it exists before any request is made.
        walletPresenter = new WalletPresenterImpl(this);
    }


    private void initListener() {
        btnRecharge.setOnClickListener(this);
        btnWithDraw.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        btnDescrip.setOnClickListener(this);
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                startActivity(new Intent(WalletActivity.this, WalletDetailsActivity.class));
            }
        });
    }

    private void initView() {
        btnMore = (TextView) findViewById(R.id.btn_with_draw_more);
        btnDescrip = (TextView) findViewById(R.id.btn_with_draw_descrip);
        btnWithDraw = (Button) findViewById(R.id.redpacket_withdrawcash);
        btnRecharge = (Button) findViewById(R.id.redpacket_recharge);
        wallet_money_number = (TextView) findViewById(R.id.wallet_money_number);
    }

    @Override
    protected void onResume() {
        super.onResume();
        btnRecharge.setClickable(true);
        mSVProgressHUD.showWithStatus("加载中");
        walletPresenter.getUserAccountDetails();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_with_draw_descrip://充值提现说明
                startActivity(new Intent(WalletActivity.this, YunSisterWebActivity.class).
                        putExtra("url", "https://app.example/api/page/recharge-withdraw-notice").
                        putExtra("title", "充值提现说明"));
                break;
            case R.id.btn_with_draw_more://提现查询
                startActivity(new Intent(WalletActivity.this, WithDrawListActivity.class));
                break;
            case R.id.redpacket_withdrawcash://提现
                // The HUD shown here is dismissed by whichever withdrawal-status callback runs,
                // success or failure.
                mSVProgressHUD.showWithStatus("加载中");
                walletPresenter.getWithDrawStatus();
                break;
            case R.id.redpacket_recharge://充值
                startActivity(new Intent(WalletActivity.this, SelectPayWayActivity.class).putExtra("type", 1));
                break;
        }
    }

    @Override
    public void getUserAccountDetailsSuccess(AccountValue account) {
        mSVProgressHUD.dismiss();
        // The label gets TextUtil's formatted text, while mMoneyNumber keeps the unformatted
        // double for the withdrawal screen.
        wallet_money_number.setText(TextUtil.formatDoubleData(account.getMoney()));
        mMoneyNumber = account.getMoney();
    }

    @Override
    public void getUserAccountDetailsFail(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void getWithDrawStatusSuccess(JSONObject json) {
        mSVProgressHUD.dismiss();
        try {
            //服务器返回是否可以提现
            boolean isOpen = json.optBoolean("isOpen", false);
            if (isOpen) {
                startActivity(new Intent(WalletActivity.this, WithDrawActivity.class).putExtra("yue", mMoneyNumber));
            } else {
                ToastUtils.ToastShortMessage(WalletActivity.this, json.optString("desc"));//其余则为错误原因
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getWithDrawStatusFail(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.toastError(errorValue.getMessage());
    }
}
