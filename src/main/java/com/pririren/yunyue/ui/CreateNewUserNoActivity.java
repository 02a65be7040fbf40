/*
 * Registration screen for a user who arrives with a QQ or WeChat openId. The user enters a
 * nickname, mobile number, SMS code, password and optional invite code. Requesting a code disables
 * the code button for a 60-second countdown (MyCount) and asks the SMS SDK to send a code to a +86
 * number. The SDK's callback reaches the screen through handler, which reports the send and
 * re-enables the button if the send fails. Submitting validates the fields and passes them to
 * RegisterPresenterImpl, which answers through the RegisterView callbacks registerSuccess or
 * registerFail.
 */
package com.pririren.yunyue.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.RegisterPresenterImpl;
import com.pririren.yunyue.newview.RegisterView;
import com.pririren.yunyue.utils.TextUtil;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Util;

public class CreateNewUserNoActivity extends Activity implements View.OnClickListener, RegisterView {

    private EditText userMobile;
    private EditText nickname;
    private EditText userPassword;
    private EditText userSmsCode;
    private Button btnSubmit,smsCodeImg;
    private ImageView img_show_psw;
    /**
     * False at start, while the password field masks its text; the first tap on the eye icon
     * reveals it.
     */
    private boolean isHidden;
    private String inviteCode;
    private EditText inviteCodeEditText;
    //    授权方式   1:qq  其他:微信
    private int type;
    private ProgressDialog pd = null;
    private String openQQId = "";
    private String openWXId = "";
    private boolean progressShow;
    private RegisterPresenterImpl registerPresenter;
    /**
     * Countdown for the code button; it stays null until a code is first requested, which is why
     * it is null-checked before cancel.
     */
    private MyCount mc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_user);
        // A missing extra gives -1, which, like any value other than 1, stores the openId as the
        // WeChat id; the other id stays "". If the intent has no "openId" extra, the chosen field
        // becomes null.
        type = getIntent().getIntExtra("type", -1);
        if (type == 1) {
            openQQId = getIntent().getStringExtra("openId");
        } else {
            openWXId = getIntent().getStringExtra("openId");
        }
        registerPresenter = new RegisterPresenterImpl(this);
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        // Local variable, so it can't be unregistered on its own later; onDestroy clears all SDK
        // handlers instead.
        EventHandler eh = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                // Moves the SDK result onto handler so the toasts and button changes below run on
                // the main thread.
                handler.sendMessage(msg);
            }

        };
        SMSSDK.registerEventHandler(eh); //注册短信回调
        findViews();
        setListener();
    }

    private void findViews() {
        nickname = (EditText) findViewById(R.id.nickname);
        userMobile = (EditText) findViewById(R.id.username);
        userPassword = (EditText) findViewById(R.id.password);
        btnSubmit = (Button) findViewById(R.id.btn_register);
        smsCodeImg = (Button) findViewById(R.id.em_activity_register_code);
        inviteCodeEditText = (EditText) findViewById(R.id.invitation_code);
        userSmsCode = (EditText) findViewById(R.id.em_activity_register_edt_code);
        img_show_psw = (ImageView) findViewById(R.id.img_show_psw);
        progressShow = true;
        pd = new ProgressDialog(this);
        userMobile.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reinstalled on every change; it caps the mobile field at 11 characters.
                InputFilter[] filters = {new InputFilter.LengthFilter(11)};
                userMobile.setFilters(filters);
            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setListener() {
        smsCodeImg.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        img_show_psw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                String username = userMobile.getText().toString().trim();
                String pwd = userPassword.getText().toString().trim();
                inviteCode = inviteCodeEditText.getText().toString().trim();
                // The checks run in this order: nickname, mobile, SMS code, then password. Each of
                // the first three stops at its first failure and focuses the field.
                if (TextUtils.isEmpty(nickname.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "用户昵称不能为空", Toast.LENGTH_SHORT).show();
                    nickname.requestFocus();
                    break;
                }
                if (TextUtils.isEmpty(username)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.User_name_cannot_be_empty), Toast.LENGTH_SHORT).show();
                    userMobile.requestFocus();
                    break;
                }
                if(TextUtils.isEmpty(userSmsCode.getText().toString())){
                    Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                    userSmsCode.requestFocus();
                    break;
                }
                if (TextUtils.isEmpty(pwd)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Password_cannot_be_empty), Toast.LENGTH_SHORT).show();
                    userPassword.requestFocus();
                }
                // The trimmed password must be 6 to 16 characters inclusive; for example, "abc12"
                // (5 characters) is rejected, and "abc123" passes on to the network check.
                if(pwd.length()>16||pwd.length()<6){
                    Toast.makeText(getApplicationContext(), "密码长度不符", Toast.LENGTH_SHORT).show();
                    userPassword.requestFocus();
                }
                else if (!Util.isNetWorkConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog can't be dismissed by an outside touch; a back-press cancel only
                    // clears progressShow, and the request keeps running.
                    pd.setCanceledOnTouchOutside(false);
                    pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                        @Override
                        public void onCancel(DialogInterface dialog) {
                            progressShow = false;
                        }
                    });
                    pd.setMessage(getString(R.string.Is_the_registered));
                    pd.show();
                    // The SMS code is sent untrimmed, unlike the other fields. The dialog closes
                    // in registerSuccess or registerFail.
                    registerPresenter.postRegister(nickname.getText().toString().trim(), username, pwd, inviteCode,userSmsCode.getText().toString(), openQQId, openWXId);
                }
                break;
            case R.id.em_activity_register_code:
                if (!TextUtils.isEmpty(userMobile.getText().toString().trim())) {
                    // The code is requested only for a non-empty number that passes
                    // TextUtil.isMobile.
                    if (!TextUtil.isMobile(userMobile.getText().toString().trim())) {
                        ToastUtils.ToastShortMessage(getApplicationContext(), "手机号码格式不正确");
                    } else {
                        // The click listener is removed so the request can't be repeated during
                        // the countdown; MyCount.onFinish or a failed send restores it.
                        smsCodeImg.setOnClickListener(null);
                        mc = new MyCount(60000, 1000);
                        mc.start();
                        // The country code is fixed at +86, whatever number is entered.
                        SMSSDK.getVerificationCode("+86", userMobile.getText().toString().trim());
                    }
                } else {
                    ToastUtils.ToastShortMessage(getApplicationContext(), "手机号码不能为空");
                }
                break;
            case R.id.img_show_psw:
                if (!isHidden) {
                    // Shows the password as plain text, and the icon switches to match the new
                    // state.
                    userPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    img_show_psw.setImageDrawable(getResources().getDrawable(R.drawable.password_see));
                } else {
                    userPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    img_show_psw.setImageDrawable(getResources().getDrawable(R.drawable.password_no_see));
                }
                isHidden = !isHidden;
                userPassword.postInvalidate();
                break;
        }
    }

    /**
     * 定义一个倒计时的内部类
     */
    class MyCount extends CountDownTimer {
        /**
         * Takes the countdown length and tick interval in milliseconds; here 60000 and 1000, so
         * about 60 ticks.
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            smsCodeImg.setText("获取验证码");
            // Re-attaches the activity as listener, undoing the removal made when the code was
            // requested.
            smsCodeImg.setOnClickListener(CreateNewUserNoActivity.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the remaining seconds; 59999 ms shows "59秒" and 1500 ms
            // shows "1秒".
            smsCodeImg.setText(millisUntilFinished / 1000 + "秒");
        }
    }


    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object obj = msg.obj;
            Log.e("result", "result=" + result);
            Log.e("event", "event=" + event);
            // -1: the SMS SDK reports success; event 2: the verification code was requested
            if (result == SMSSDK.RESULT_COMPLETE && event != SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE && event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                ToastUtils.ToastShortMessage(CreateNewUserNoActivity.this, "验证码已经发送");
            } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE && obj instanceof Throwable) {
                ToastUtils.ToastShortMessage(CreateNewUserNoActivity.this, "验证码发送失败");
                if (mc != null) {
                    mc.cancel();
                }
                smsCodeImg.setText("获取验证码");
                smsCodeImg.setOnClickListener(CreateNewUserNoActivity.this);
            }
        }
    };


    private long times;
    private long cuurentstimes;
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops onTick and onFinish from updating the button after the screen
        // is gone.
        if (mc != null) {
            mc.cancel();
        }
        // Removes every handler registered with the SDK, not only this screen's, because eh is not
        // kept.
        SMSSDK.unregisterAllEventHandler();
    }

    private int count;



    @Override
    public void registerSuccess() {
        // Dismisses the progress dialog opened in onClick, then opens the login screen and closes
        // this one.
        pd.dismiss();
        ToastUtils.ToastShortMessage(getApplicationContext(), "注册成功");
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        finish();
    }

    @Override
    public void registerFail(ErrorValue errorValue) {
        // Closes the same progress dialog and shows the server's error message.
        pd.dismiss();
        ToastUtils.toastError(errorValue.getMessage());
    }


}
