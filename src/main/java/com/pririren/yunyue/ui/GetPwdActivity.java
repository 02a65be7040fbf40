/*
 * Lets a user reset their password with an SMS code. A code is requested from the SMS SDK for a
 * mainland (+86) number, and the phone, new password and code are then handed to
 * GetPasswordPresenterImpl, which is built with this activity as its GetPswView. SDK callbacks are
 * forwarded as Messages to the handler field, which toasts the outcome and ends the button
 * countdown early when a request fails. Code requests are limited through a count and a window end
 * time kept in UserUtils, allowing five per 12 hours. A MyCount timer keeps the code button
 * disabled for 60 seconds after each request.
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
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.GetPasswordPresenterImpl;
import com.pririren.yunyue.newview.GetPswView;
import com.pririren.yunyue.utils.TextUtil;
import com.pririren.yunyue.utils.ToastUtils;

import java.util.Date;

public class GetPwdActivity extends BaseActivity implements View.OnClickListener , GetPswView {

    private EditText newPwdEdt,newPwdEdt2,phoneEdt,codeEdt;
    private Button btnChange,btnGetCode;
    private String phone,password,password2,smsCode;
    private String countryNumber;

    /**
     * Number of code requests in the current 12-hour window, loaded from UserUtils on each tap.
     */
    private int count;
    /**
     * End of the current request window in epoch milliseconds; 0 means no window has been stored
     * yet.
     */
    private long  times;
    private long cuurentstimes;

    private ProgressDialog pd = null;
    private boolean progressShow;
    /**
     * Countdown for the code button; stays null until the first accepted request.
     */
    private MyCount mc;

    private GetPasswordPresenterImpl getPasswordPresenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_pwd);

        // The translucent status bar flag exists only from KitKat (API 19) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        }

        // 初始化短信SDK
        SMSSDK.initSDK(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        // Packs each SDK event into a Message (arg1 event, arg2 result, obj data), so
        // handleMessage deals with it on the looper the handler was created on, the main thread.
        EventHandler eh = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {

                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }

        };
        //注册短信SDK回调
        SMSSDK.registerEventHandler(eh);
        findViews();
        setListener();
        getPasswordPresenter = new GetPasswordPresenterImpl(this);
    }

    private void findViews() {
        newPwdEdt  = (EditText) findViewById(R.id.activitu_get_pwd_edt_newpwd);
        newPwdEdt2  = (EditText) findViewById(R.id.activitu_get_pwd_edt_newpwd2);
        phoneEdt  = (EditText) findViewById(R.id.activitu_get_pwd_phone);
        codeEdt  = (EditText) findViewById(R.id.activitu_get_pwd_edt_code);
        btnChange = (Button) findViewById(R.id.activity_get_pwd_btn_change);
        btnGetCode = (Button) findViewById(R.id.activitu_get_pwd_code);
        progressShow = true;
        pd = new ProgressDialog(this);
        phoneEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter is set again on every text change and caps the phone number at 11
                // characters.
                InputFilter[] filters = { new InputFilter.LengthFilter(11) };
                phoneEdt.setFilters(filters);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    private void setListener() {
        btnGetCode.setOnClickListener(this);
        btnChange.setOnClickListener(this);


    }
    @Override
    public void onClick(View view) {
        // All four inputs are read and trimmed on every click, so both buttons always act on the
        // current text.
        phone = phoneEdt.getText().toString().trim();
        password = newPwdEdt.getText().toString().trim();
        password2 = newPwdEdt2.getText().toString().trim();
        smsCode = codeEdt.getText().toString().trim();

        switch (view.getId()){
            case R.id.activitu_get_pwd_code:
                times = UserUtils.getMobTime();

                count = UserUtils.getMobCount();
                if(!TextUtils.isEmpty(phoneEdt.getText().toString().trim())) {
                    if (TextUtil.isMobile(phone)){
                        count++;
                        cuurentstimes = new Date().getTime();
                        // A new window starts when none is stored or the stored end has passed:
                        // the end becomes now + 43,200,000 ms and the count restarts at 1.
                        // Example: a fifth tap inside the window gives count 5 and is allowed,
                        // while a sixth gives 6 and is refused.
                        if(times== 0 | times<cuurentstimes){
                            times = cuurentstimes + 12 * 60 * 60 * 1000;
                            count = 1;
                        }

                        // Both values are written to UserUtils, so the limit still holds after
                        // this screen is reopened.
                        UserUtils.setMobCount(count);
                        UserUtils.setMobTime(times);

                        // Requests are refused once the count passes 5. Every refused tap keeps
                        // raising it until the window ends.
                        if(count>5){
                            ToastUtils.ToastShortMessage(getApplicationContext(), "12小时最多获取5次验证码");
                        }else {
                            // Clearing the listener stops repeat taps until MyCount.onFinish
                            // installs it again.
                            btnGetCode.setOnClickListener(null);
                            btnGetCode.setBackground(getResources().getDrawable(R.drawable.code_button_gray));
                            // Runs for 60,000 ms and ticks every 1,000 ms, so the label counts
                            // down in whole seconds.
                            mc = new MyCount(60000, 1000);
                            mc.start();

                            SMSSDK.getVerificationCode("+86", phone);

                        }

                    }else {
                        ToastUtils.ToastShortMessage(getApplicationContext(), "手机号码格式不正确");
                    }


                }else {
                    ToastUtils.ToastShortMessage(getApplicationContext(), "手机号码不能为空");
                }



                break;
            case R.id.activity_get_pwd_btn_change:
                // Checks run in this order, and only the first failing one shows its toast.
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.ToastShortMessage(getApplicationContext(), "手机号输入不能为空!");
                }
                else if(TextUtils.isEmpty(smsCode)){
                    ToastUtils.ToastShortMessage(getApplicationContext(), "验证码格式不正确!");
                }

                else if (TextUtils.isEmpty(password)) {
                    ToastUtils.ToastShortMessage(getApplicationContext(), "新密码不能为空!");

                } else if (TextUtils.isEmpty(password2)) {
                    ToastUtils.ToastShortMessage(getApplicationContext(), "确认密码不能为空!");

                } else if (!TextUtils.equals(password,password2)) {
                    ToastUtils.ToastShortMessage(getApplicationContext(), "两次密码输入不一致!");

                } else {
                    // The dialog can be closed with back, but not by tapping outside it. It stays
                    // up until getPasswordSuccess or getPasswordFail dismisses it.
                    pd.setCanceledOnTouchOutside(false);
                    pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface arg0) {
                            Log.d("dd", "EMClient.getInstance().onCancel");
                            progressShow = false;
                        }
                    });
                    pd.setMessage(getString(R.string.Is_changing));
                    pd.show();

                    getPasswordPresenter.getPassword(phone,password,smsCode);

                }
                break;

        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        //销毁回调监听接口
        SMSSDK.unregisterAllEventHandler();
        if (mc != null) {
            mc.cancel();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 处理短信验证结果
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;
            Log.e("result", "result=" + result);
            Log.e("event", "event=" + event);
            // Successful code requests and failed code requests are both reported to the user.
            if (result == SMSSDK.RESULT_COMPLETE) {
                if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {

                } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    ToastUtils.ToastShortMessage(GetPwdActivity.this, "验证码已经发送");


                }

            } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                ToastUtils.ToastShortMessage(GetPwdActivity.this, "验证码获取失败");
                if (mc != null) {
                    mc.cancel();
                    mc.onFinish();
                }
            }
        }
    };
    /**
     * Drives the code button label while a request is pending, then restores the text, listener
     * and background.
     */
    class MyCount extends CountDownTimer{
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onFinish() {
            btnGetCode.setText("获取验证码");
            btnGetCode.setOnClickListener(GetPwdActivity.this);
            btnGetCode.setBackground(getResources().getDrawable(R.drawable.code_button));
        }
        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setText("("+millisUntilFinished / 1000+"s)");
        }
    }

    @Override
    public void getPasswordSuccess() {
        pd.dismiss();
        ToastUtils.toastError("登录密码重修改成功");
        finish();

    }

    @Override
    public void getPasswordFail(ErrorValue errorValue) {
        // On failure the screen stays open with its inputs, so the user can try again.
        pd.dismiss();
        ToastUtils.toastError(errorValue.getMessage());

    }
}
