/*
 * Collects a nickname, mobile number, SMS code, password and invitation code, checks them in a
 * fixed order, and hands them to RegisterPresenterImpl, which answers through registerSuccess or
 * registerFail. Code requests go through SMSSDK, and its callback is relayed as a Message to the
 * handler field so the toasts and button reset run on the main thread. A MyCount countdown locks
 * the code button for 60 seconds, and the handler ends it early when the SDK reports a failed
 * send. onDestroy unregisters the SDK handlers and cancels any running countdown.
 */
package com.pririren.yunyue.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, RegisterView {
    private EditText userNameEditText;
    private EditText passwordEditText;
    private EditText codeEditText;
    private Button btnRegister;
    /**
     * Set to true in findViews and to false when the user cancels the progress dialog.
     */
    private boolean progressShow;
    private String nickname;
    private EditText nickNameEditText;
    private String password;
    private String phone;
    private String smsCode;
    private String inviteCode;
    private Button smsCodeImg;
    private EditText smsCodeEditText;

    private ProgressDialog pd = null;
    private ImageView img_show_psw;
    // 判断密码是否显示
    private boolean isHidden;

    private RegisterPresenterImpl registerPresenter;

    /**
     * Null until the first code request; each request replaces it, and the handler and onDestroy
     * read it to stop the countdown.
     */
    private MyCount myCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // FLAG_TRANSLUCENT_STATUS is only available from API level 19, hence the version check.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The SDK is initialized before the event handler is registered and before any code
        // request in onClick.
        SMSSDK.initSDK(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        EventHandler eh = new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                // The SDK callback's values are packed into a Message so handleMessage processes
                // them on the looper of handler, which is built while the activity object is
                // constructed.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }
        };
        SMSSDK.registerEventHandler(eh);
        registerPresenter = new RegisterPresenterImpl(this);
        findViews();

        setListener();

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
            // result 为 -1 表示成功，event 为 2 表示获取验证码
            if (result == SMSSDK.RESULT_COMPLETE && event != SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE && event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                ToastUtils.ToastShortMessage(RegisterActivity.this, "验证码已经发送");
            } else if (result != SMSSDK.RESULT_COMPLETE && event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                ToastUtils.ToastShortMessage(RegisterActivity.this, "验证码发送失败");
                // cancel alone does not invoke onFinish, so it is called directly to restore the
                // button text, listener and background at once instead of after 60 seconds.
                if (myCount != null) {
                    myCount.cancel();
                    myCount.onFinish();
                }
            }
        }
    };

    private void findViews() {
        userNameEditText = (EditText) findViewById(R.id.username);
        passwordEditText = (EditText) findViewById(R.id.password);
        codeEditText = (EditText) findViewById(R.id.invitation_code);
        // 点击注册按钮
        btnRegister = (Button) findViewById(R.id.btn_register);
        smsCodeImg = (Button) findViewById(R.id.em_activity_register_code);
        smsCodeEditText = (EditText) findViewById(R.id.em_activity_register_edt_code);

        nickNameEditText = (EditText) findViewById(R.id.nickname);

        img_show_psw = (ImageView) findViewById(R.id.img_show_psw);

        progressShow = true;
        pd = new ProgressDialog(this);
    }

    private void setListener() {
        smsCodeImg.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        img_show_psw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Every field is read on each click, including the password-toggle and code-button clicks,
        // so the values reflect the text at the moment of the click.
        nickname = nickNameEditText.getText().toString().trim();
        phone = userNameEditText.getText().toString().trim();
        password = passwordEditText.getText().toString().trim();
        smsCode = smsCodeEditText.getText().toString().trim();
        inviteCode = codeEditText.getText().toString().trim();
        switch (v.getId()) {

            case R.id.btn_register:
                // The first failing check shows a toast, focuses its field, and breaks out of the
                // switch, so the dialog and the presenter call below are reached only when every
                // check passes.
                if (TextUtils.isEmpty(nickname)) {
                    Toast.makeText(getApplicationContext(), "用户昵称不能为空", Toast.LENGTH_SHORT).show();
                    nickNameEditText.requestFocus();
                    break;
                } else if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.User_name_cannot_be_empty), Toast.LENGTH_SHORT).show();
                    userNameEditText.requestFocus();
                    break;
                } else if (!TextUtil.isMobile(phone)) {
                    Toast.makeText(getApplicationContext(), "手机格式不正确", Toast.LENGTH_SHORT).show();
                    userNameEditText.requestFocus();
                    break;
                } else if (TextUtils.isEmpty(smsCodeEditText.getText().toString())) {
                    Toast.makeText(getApplicationContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
                    smsCodeEditText.requestFocus();
                    break;
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.Password_cannot_be_empty), Toast.LENGTH_SHORT).show();
                    passwordEditText.requestFocus();
                    break;
                } else if (password.length() > 16 || password.length() < 6) {
                    Toast.makeText(getApplicationContext(), "密码长度不符", Toast.LENGTH_SHORT).show();
                    passwordEditText.requestFocus();
                    break;
                } else if (!Util.isNetWorkConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
                    break;
                }


                // Back can cancel the dialog, but taps outside it cannot.
                pd.setCanceledOnTouchOutside(false);
                pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        Log.d("dd", "EMClient.getInstance().onCancel");
                        progressShow = false;
                    }
                });
                pd.setMessage(getString(R.string.Is_the_registered));
                pd.show();
                // The dialog stays up until the presenter calls registerSuccess or registerFail,
                // both of which dismiss it.
                registerPresenter.postRegister(nickname, phone, password, inviteCode, smsCode, "", "");
                break;
            case R.id.em_activity_register_code:
                if (!TextUtils.isEmpty(userNameEditText.getText().toString().trim())) {
                    // The trimmed field text checked here is the same value already held in phone,
                    // which is what the SDK request below sends.
                    if (TextUtil.isMobile(userNameEditText.getText().toString().trim())) {
                        // Removing the listener disables the button; MyCount.onFinish reattaches
                        // it and restores the normal background after 60 s, or at once on failure.
                        smsCodeImg.setOnClickListener(null);
                        // 设置按钮的样式
                        smsCodeImg.setBackground(getResources()
                                .getDrawable(R.drawable.code_button_gray));
                        // 60000 ms total with a 1000 ms interval gives one onTick about every
                        // second, showing for example "(59s)".
                        myCount = new MyCount(60000, 1000);
                        myCount.start();
                        // This screen always requests codes with the +86 prefix.
                        SMSSDK.getVerificationCode("+86",phone);
                    } else {
                        ToastUtils.ToastShortMessage(getApplicationContext(),
                                "手机号码格式不正确");
                    }
                } else {
                    ToastUtils.ToastShortMessage(getApplicationContext(),
                            "手机号码不能为空");
                }

                break;
            case R.id.img_show_psw:
                // isHidden starts false, so the first tap reveals the password and sets it to
                // true; the next tap masks it again with the closed-eye icon.
                if (!isHidden) {
                    passwordEditText
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    img_show_psw.setImageDrawable(getResources().getDrawable(
                            R.drawable.password_see));
                } else {
                    passwordEditText
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    img_show_psw.setImageDrawable(getResources().getDrawable(
                            R.drawable.password_no_see));
                }
                isHidden = !isHidden;
                passwordEditText.postInvalidate();
                break;

            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the countdown stops further onTick and onFinish calls, which would otherwise
        // keep updating smsCodeImg.
        SMSSDK.unregisterAllEventHandler();
        if (myCount != null) {
            myCount.cancel();
        }
    }


    /*
     * 计时器
     * */
    class MyCount extends CountDownTimer {
        /**
         * @param millisInFuture    倒计时的总时长，单位为毫秒
         * @param countDownInterval 调用 onTick 的间隔，单位为毫秒
         */
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Undoes the three changes made by the code-button click: countdown text, removed
            // listener and gray background.
            smsCodeImg.setText("获取验证码");
            smsCodeImg.setOnClickListener(RegisterActivity.this);
            // 设置按钮的样式
            smsCodeImg.setBackground(getResources()
                    .getDrawable(R.drawable.code_button));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59500 ms remaining displays as "(59s)".
            smsCodeImg.setText("(" + millisUntilFinished / 1000 + "s)");
        }
    }

    @Override
    public void registerSuccess() {
        // Both outcome callbacks dismiss the dialog shown in onClick; success also closes the
        // screen, while failure leaves it open for another attempt.
        pd.dismiss();
        ToastUtils.toastError("注册成功");
        finish();
    }

    @Override
    public void registerFail(ErrorValue errorValue) {
        pd.dismiss();
        ToastUtils.toastError(errorValue.getMessage());
    }
}
