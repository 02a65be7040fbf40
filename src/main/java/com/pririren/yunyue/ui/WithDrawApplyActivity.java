/*
 * Takes a withdrawal amount for one bank card chosen on the list screen and submits it after a
 * six-digit payment password. Card fields arrive as intent extras and are shown by initview.
 * Submitting checks the amount, then isSetPayPsw either prompts the user to set a password or
 * opens the password dialog. Entering the sixth digit sends the request through
 * WithDrawToCardPresenterImpl with the button disabled. withDrawSuccess opens the details screen
 * and finishes; withDrawFail re-enables the button and shows the server message.
 */
package com.pririren.yunyue.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.WithDrawToCardPresenterImpl;
import com.pririren.yunyue.newview.WithDrawToCardView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.PasswordInputView;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

/**
 * 到银行卡提现 - 添加申请
 */
public class WithDrawApplyActivity extends SwipeBackActivity implements View.OnClickListener, WithDrawToCardView {

    private WithDrawToCardPresenterImpl presenter;
    private EditText edmoney;
    private TextView btnSubmit;
    /**
     * Card record id from the list screen, sent with each withdrawal request.
     */
    private String tixianid;
    private String bankcardnum;
    private TextView tx_bankcardnum;
    private TextView tx_bankname;
    private TextView tx_truename;
    private String bankName;
    private String truename;
    private SVProgressHUD mSVProgressHUD;
    private Context mContext;
    private View pswView;
    private Dialog pswDialog;
    private PasswordInputView payPsw;
    protected InputMethodManager inputManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_with_draw);
        mContext = this;
        inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mSVProgressHUD = new SVProgressHUD(mContext);
        presenter = new WithDrawToCardPresenterImpl(this);
        Intent mintent = getIntent();
        // With no extras bundle these fields stay null; with a bundle, a missing key gives the
        // empty string.
        if (mintent != null) {
            Bundle bundle = mintent.getExtras();
            if (bundle != null) {
                tixianid = bundle.getString("tixianid", "");
                bankcardnum = bundle.getString("bankcardnum", "");
                bankName = bundle.getString("bankname", "");
                truename = bundle.getString("truename", "");
            }
        }
        // Runs after the extras are read because initview copies these fields into the text views.
        initview();
        initListener();

    }

    /**
     * 判断用户是否设置了支付密码
     */
    private void isSetPayPsw() {
        //判断用户是否设置支付密码，没有则需要进行设置
        if (!UserUtils.isSetPaymentPassword()) {
            // Non-cancelable prompt; confirming opens ResetPayPswActivity and the withdrawal does
            // not go on, so the user taps submit again afterwards.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage("是否立即设置支付密码？");
            builder.setTitle("提示");
            builder.setCancelable(false);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startActivity(new Intent(mContext, ResetPayPswActivity.class));
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();

        } else {
            showPswDialog();
        }
    }

    /**
     * 支付密码弹框
     */
    private void showPswDialog() {
        // A new dialog, view and password field are built on every call, so no earlier input
        // carries over.
        pswDialog = new Dialog(mContext, R.style.Translucent_NoTitle);
        pswView = LayoutInflater.from(mContext).inflate(R.layout.activity_dialog_pay_psw, null);
        payPsw = (PasswordInputView) pswView.findViewById(R.id.passwordInputView);
        ImageView imgClose = (ImageView) pswView.findViewById(R.id.img_close);
        TextView btnForgetPayPsw = (TextView) pswView.findViewById(R.id.btn_forget_payPsw);

        pswDialog.setContentView(pswView);
        //触摸响应
        pswDialog.setCanceledOnTouchOutside(false);
        pswDialog.show();

        // Size is set after show(): full width, height wrapping the content, centred.
        Window win = pswDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        //控制对话框的宽高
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
                startActivity(new Intent(mContext, ResetPayPswActivity.class));
                pswDialog.dismiss();
            }
        });
        payPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checked on every change; reaching 6 characters closes the dialog, disables
                // submit so no second request starts before the presenter answers, and hides the
                // keyboard.
                if (payPsw.length() == 6) {
                    //密码输入框输入已达6位
                    pswDialog.dismiss();
                    btnSubmit.setEnabled(false);
                    //关闭键盘 - 防止跳转后键盘还存在
                    closeKeybord(payPsw, mContext);
                    mSVProgressHUD.showWithStatus("稍等...");
                    // Amount and password are trimmed; the six empty strings fill presenter
                    // parameters this screen doesn't supply.
                    presenter.withDrawToCard(tixianid, edmoney.getText().toString().trim(), "", "", "", "", "", "", payPsw.getText().toString().trim());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_with_drawold:
                // Checks run in order: empty text, then any value below 100, including unparseable
                // text mapped to -1 (e.g. "99.5" and "abc" both fail and "100" passes), then the
                // password flow.
                if (TextUtils.isEmpty(edmoney.getText().toString().trim())) {
                    ToastUtils.ToastShortMessage(mContext, "请填写提现金额！");
                } else if (parseAmount(edmoney.getText().toString().trim()) < 100) {
                    ToastUtils.ToastShortMessage(mContext, "提现金额最低为：100元！");
                } else {
                    edmoney.clearFocus();
                    //判断用户是否设置了支付密码
                    isSetPayPsw();
                }
                break;

        }

    }

    public void initview() {
        tx_bankcardnum = (TextView) findViewById(R.id.tx_bankcardnum);
        tx_bankname = (TextView) findViewById(R.id.tx_bankname);
        tx_truename = (TextView) findViewById(R.id.tx_truename);
        tx_bankcardnum.setText(bankcardnum);
        tx_bankname.setText(bankName);
        tx_truename.setText(truename);

        btnSubmit = (TextView) findViewById(R.id.btn_with_drawold);
        edmoney = (EditText) findViewById(R.id.ed_tixian_moneyold);

    }

    private void initListener() {
        btnSubmit.setOnClickListener(this);
    }

    /**
     * Returns -1 for text that isn't a number, so it always counts as below the minimum;
     * parseDouble accepts forms such as "1e3", which gives 1000.
     */
    private static double parseAmount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }


    /**
     * 关闭键盘事件
     */
    public static void closeKeybord(EditText mEditText, Context mContext) {
        // Hides the soft keyboard for the window that holds the given field.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    @Override
    public void withDrawSuccess(String withdrawId) {
        // Clears the HUD and restores the button, opens the details screen with the returned id,
        // then finishes so Back doesn't return to this form.
        mSVProgressHUD.dismiss();
        btnSubmit.setEnabled(true);
        Intent mIntentOK = new Intent(this, WithDrawDetailsActivity.class);
        mIntentOK.putExtra("withdrawid", withdrawId);
        startActivity(mIntentOK);
        finish();

    }

    @Override
    public void withDrawFail(ErrorValue errorValue) {
        // Restores the button for a retry; the password dialog was already closed, so a retry
        // starts again from submit.
        btnSubmit.setEnabled(true);
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }
}
