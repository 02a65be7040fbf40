package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.WithDrawToCardPresenterImpl;
import com.pririren.yunyue.newview.WithDrawToCardView;
import com.pririren.yunyue.utils.PayUtils;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

/**
 * 提现到新银行卡：填写金额和银行卡信息（开户银行从 BankListActivity 选择），输入支付密码后
 * 以空 withdrawId 调用 withDrawToCard（发送完整银行卡信息，服务器同时记下这张卡），成功进入提现详情。
 */
public class AddBankCardActivity extends SwipeBackActivity implements View.OnClickListener, WithDrawToCardView {

    private static final int REQUEST_BANK = 100;

    private EditText moneyEt, trueNameEt, cardNoEt, provinceEt, cityEt;
    private TextView bankTv, submitTv;
    private String bankId = "", bankName = "";
    private WithDrawToCardPresenterImpl presenter;
    private SVProgressHUD mSVProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        setTitleText("添加银行卡");
        mSVProgressHUD = new SVProgressHUD(this);
        presenter = new WithDrawToCardPresenterImpl(this);
        moneyEt = (EditText) findViewById(R.id.ed_money);
        trueNameEt = (EditText) findViewById(R.id.ed_truename);
        cardNoEt = (EditText) findViewById(R.id.ed_cardno);
        provinceEt = (EditText) findViewById(R.id.ed_province);
        cityEt = (EditText) findViewById(R.id.ed_city);
        bankTv = (TextView) findViewById(R.id.tv_bank);
        submitTv = (TextView) findViewById(R.id.btn_submit);
        bankTv.setOnClickListener(this);
        submitTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bank:
                startActivityForResult(new Intent(this, BankListActivity.class), REQUEST_BANK);
                break;
            case R.id.btn_submit:
                submit();
                break;
            default:
                break;
        }
    }

    private void submit() {
        final String money = moneyEt.getText().toString().trim();
        double amount;
        try {
            amount = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            ToastUtils.ToastShortMessage(this, "请填写提现金额！");
            return;
        }
        if (amount < 100) {
            ToastUtils.ToastShortMessage(this, "提现金额最低为：100元！");
        } else if (TextUtils.isEmpty(trueNameEt.getText().toString().trim())) {
            ToastUtils.ToastShortMessage(this, "请填写持卡人姓名！");
        } else if (TextUtils.isEmpty(cardNoEt.getText().toString().trim())) {
            ToastUtils.ToastShortMessage(this, "请填写银行卡号！");
        } else if (TextUtils.isEmpty(bankId)) {
            ToastUtils.ToastShortMessage(this, "请选择开户银行！");
        } else {
            new PayUtils(this, new PayUtils.PayCallBack() {
                @Override
                public void passwordInputComplete(String passWord) {
                    submitTv.setEnabled(false);
                    mSVProgressHUD.showWithStatus("稍等...");
                    presenter.withDrawToCard("", money, bankId, bankName, trueNameEt.getText().toString().trim(),
                            cardNoEt.getText().toString().trim(), provinceEt.getText().toString().trim(),
                            cityEt.getText().toString().trim(), passWord);
                }

                @Override
                public void noPaymentPsw() {
                }

                @Override
                public void payCanceled() {
                }

                @Override
                public void paySuccess(int payType) {
                }

                @Override
                public void payFailed(int payType, ErrorValue errno) {
                }
            }).payOrder();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BANK && resultCode == RESULT_OK && data != null) {
            bankId = data.getStringExtra("bankId");
            bankName = data.getStringExtra("bankName");
            if (bankId == null) {
                bankId = "";
            }
            bankTv.setText(bankName);
        }
    }

    @Override
    public void withDrawSuccess(String withdrawId) {
        mSVProgressHUD.dismiss();
        submitTv.setEnabled(true);
        startActivity(new Intent(this, WithDrawDetailsActivity.class).putExtra("withdrawid", withdrawId));
        finish();
    }

    @Override
    public void withDrawFail(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        submitTv.setEnabled(true);
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }
}
