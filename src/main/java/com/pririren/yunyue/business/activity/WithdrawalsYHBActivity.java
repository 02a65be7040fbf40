/*
 * Collects a withdrawal amount, checks it against the balance from the "money" extra, then gets
 * the payment password and hands both to WithdrawalsYHBPresenterImpl. Tapping the withdraw row
 * validates the input. It then opens a six-digit password dialog, or, when no payment password is
 * set, offers to open ResetPayPswActivity. Once six digits are typed the dialog closes and the
 * request goes out. The presenter answers through withDrawSuccess, which opens
 * WithdrawDetailActivity with a pending item, or through withDrawFail, which toasts the server
 * message.
 */
package com.pririren.yunyue.business.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririren.yunyue.BaseActivity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.presenter.WithdrawalsYHBPresenterImpl;
import com.pririren.yunyue.business.values.WithdrawItemValues;
import com.pririren.yunyue.business.view.WithdrawalsYHBView;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.ui.ResetPayPswActivity;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.PasswordInputView;
import com.lq.commen.utils.Utils;

/**
 * 提现到币富通
 */
public class WithdrawalsYHBActivity extends BaseActivity implements View.OnClickListener, WithdrawalsYHBView {
    private ImageView btnLeft;
    private TextView tvTitle;
    private TextView btnRight;
    private EditText ed_tixian;
    private TextView tv_withdraw_money;
    private LinearLayout line_inv_withdraw;
    private Dialog mDialog;
    private View view;
    private WithdrawalsYHBPresenterImpl withdrawalsYHBPresenter;
    /**
     * Set by the click handler before a password dialog is shown, so the text watcher sends the
     * amount that passed the balance check.
     */
    private Double withDrawMoney;
    private String money;

    private Dialog pswDialog;
    private View pswView;
    private PasswordInputView payPsw;
    private String psw;
    private AlertDialog dialog;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_withdraws_yhb);
        withdrawalsYHBPresenter = new WithdrawalsYHBPresenterImpl(this);
        money = getIntent().getStringExtra("money");
        initViews();
        setListener();
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("提现到币富通");
        line_inv_withdraw = (LinearLayout) findViewById(R.id.line_inv_withdraw);
        tv_withdraw_money = (TextView) findViewById(R.id.tv_withdraw_money);
        ed_tixian = (EditText) findViewById(R.id.ed_tixian);
        // An empty or missing balance leaves the layout's default text in place.
        if (!TextUtils.isEmpty(money)) {
            tv_withdraw_money.setText("¥" + money);
        }
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
        line_inv_withdraw.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.line_inv_withdraw:
                // Blank or whitespace-only input is rejected before any parsing.
                if (TextUtils.isEmpty(ed_tixian.getText().toString().trim())) {
                    ToastUtils.ToastShortMessage(this, "请输入提现金额");
                    return;
                }
                // 可以转账
                try {
                    // Non-numeric text such as "1.2.3" throws and gets the same prompt as blank
                    // input.
                    withDrawMoney = Double.parseDouble(ed_tixian.getText().toString().trim());
                } catch (NumberFormatException e) {
                    ToastUtils.ToastShortMessage(this, "请输入提现金额");
                    return;
                }
                Double m = Double.parseDouble(money);
                // The comparison lets a withdrawal equal to the balance through: with money
                // "100.00", an entry of 100 passes while 100.01 is rejected.
                if (withDrawMoney <= m) {
                    //取消焦点,防止虚拟键盘弹回显示
                    ed_tixian.clearFocus();
                    if (UserUtils.isSetPaymentPassword()) {
                        showPswDialog();// 输入支付密码
                    } else {
                        showGoSetPsw();// 支付密码未设置
                    }
                } else {
                    ToastUtils.ToastShortMessage(this, "账户金额不足!");
                }
                break;
        }
    }


    @Override
    public void withDrawSuccess(long applyTime) {
        Utils.hideSoftKeyboard(this);
        Intent intent = new Intent(WithdrawalsYHBActivity.this, WithdrawDetailActivity.class);
        WithdrawItemValues values = new WithdrawItemValues();
        // Status 1 matches neither 9 nor 2 in WithdrawDetailActivity, so the detail screen shows
        // its pending layout.
        values.setStatus(1);
        // Dividing currentTimeMillis by 1000 gives whole seconds, e.g. 1,500 ms becomes 1,
        // matching the unit WithdrawDetailActivity formats alongside applyTime.
        values.setCreate_time(System.currentTimeMillis() / 1000);
        values.setApply_time(applyTime);
        intent.putExtra("values", values);
        startActivity(intent);
        finish();
    }

    @Override
    public void withDrawFail(ErrorValue statusValues) {
        Utils.hideSoftKeyboard(this);
        ToastUtils.ToastShortMessage(WithdrawalsYHBActivity.this, statusValues.getMessage());
    }

    /**
     * 密码输入框
     */
    public void showPswDialog() {
        // A new dialog and view are built on every call, replacing the previous references held in
        // these fields.
        pswDialog = new Dialog(this, R.style.Translucent_NoTitle);
        pswView = LayoutInflater.from(this).inflate(R.layout.dialog_pay_psw, null);
        payPsw = (PasswordInputView) pswView.findViewById(R.id.passwordInputView);
        ImageView imgClose = (ImageView) pswView.findViewById(R.id.img_close);
        TextView btnForgetPayPsw = (TextView) pswView.findViewById(R.id.btn_forget_payPsw);
        pswDialog.setContentView(pswView);
        pswDialog.setCanceledOnTouchOutside(false);
        pswDialog.show();

        // Posts the keyboard request to run 200 ms after show() instead of requesting it at once.
        payPsw.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 弹出软键盘
                Utils.showInputMethod(pswView);
            }
        }, 200);
        Window win = pswDialog.getWindow();
        // Zero decor padding together with a MATCH_PARENT width lets the dialog span the full
        // screen width.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.CENTER);
        win.setAttributes(lp);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pswDialog.dismiss();
            }
        });
        btnForgetPayPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here discards any digits typed so far; the next tap on the withdraw
                // row builds a fresh dialog.
                startActivity(new Intent(WithdrawalsYHBActivity.this, ResetPayPswActivity.class));
                pswDialog.dismiss();

            }
        });
        payPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check runs on every change; at six characters the dialog is dismissed before
                // the request is sent, so no further digits can be entered into it.
                if (payPsw.length() == 6) {// 输入完成

                    pswDialog.dismiss();
                    Utils.hideSoftKeyboard(WithdrawalsYHBActivity.this);
                    psw = payPsw.getText().toString().trim();
                    // The amount is sent in Double's string form, so an entry of 50 goes out as
                    // "50.0".
                    withdrawalsYHBPresenter.withdraw(String.valueOf(withDrawMoney), psw);

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 当未设置支付密码时，提示用户去设置支付密码
     */
    private void showGoSetPsw() {
        dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage("您还没有设置支付密码,现在去设置么?");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(WithdrawalsYHBActivity.this, ResetPayPswActivity.class));
                dialog.dismiss();

            }
        });
        // The negative button only closes the prompt; nothing is sent until a password exists and
        // the withdraw row is tapped again.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "下次再说吧", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
