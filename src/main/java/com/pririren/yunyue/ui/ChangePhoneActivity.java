/*
 * Lets a logged-in user bind a new phone number. The user requests an SMS code through SMSSDK, and
 * a five-requests-per-12-hours limit is kept in UserUtils while the code button shows a 60-second
 * countdown. SDK results reach the UI through handler: afterEvent packs each event into a Message.
 * Submitting sends the number, the "psw" extra and the code to ChangePhonePresenterImpl, and its
 * success callback clears the stored login and reopens LoginActivity. The dialing code chosen in
 * CountryCodeListActivity (request 11) decides whether the number is checked as a mainland mobile
 * ("+86") or sent unchecked.
 */
package com.pririren.yunyue.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.pririren.yunyue.R;
import com.pririren.yunyue.ZApplication;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.ChangePhonePresenterImpl;
import com.pririren.yunyue.newview.ChangePhoneView;
import com.pririren.yunyue.utils.TextUtil;
import com.pririren.yunyue.utils.ToastUtils;

import java.util.Date;

public class ChangePhoneActivity extends SwipeBackActivity implements
        View.OnClickListener, ChangePhoneView {
    /**
     * Shown when a code request starts. It is dismissed by handler on any completed or failed SDK
     * event, or by getcode when the limit is exceeded.
     */
    private ProgressDialog pd = null;

    /**
     * Kept in a field so onDestroy unregisters the same instance that onCreate registered.
     */
    private EventHandler eh;

    /**
     * Countdown for the current code request. It stays null until the first allowed request, and
     * onDestroy cancels it.
     */
    private MyCount myCount;

    private Button cp_btn_change;
    /**
     * 手机号码
     */
    private EditText cp_username;
    /**
     * 验证码
     */
    private EditText cp_msg_code;


    private Button cp_getmsg_code;

    private String phonenum;

    private ChangePhonePresenterImpl changePhonePresenter;

    /**
     * Password passed in by the caller under the extra "psw", forwarded unchanged to the presenter
     * with the new number. It is null if the extra is absent.
     */
    private String psw;

    /**
     * End of the current request window in epoch milliseconds, loaded from UserUtils on every
     * getcode call. 0 means no window has been started.
     */
    private long times;

    /**
     * Number of code requests made in the current window, loaded from and saved back to UserUtils.
     */
    private int count;

    private Button bt_change;

    /**
     * Time of the current request in epoch milliseconds, compared against times to decide whether
     * the window has expired.
     */
    private long cuurentstimes;

    private RelativeLayout rl_cpphone;

    private TextView cp_tvcountry;

    private TextView cp_country_number;

    /**
     * The "lnUser" preferences whose userId, token and identifier entries dialogExit blanks out.
     */
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changephone);
        // 注册一个事件回调，用于处理发送验证码操作的结果
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        eh = new EventHandler() {

            @Override
            public void afterEvent(int event, int result, Object data) {
                // Copies the SDK's event, result and payload into a Message so the UI work happens
                // in handler.handleMessage rather than in this callback. handler is already set
                // here because field initializers run before onCreate.
                Message msg = new Message();
                msg.arg1 = event;
                msg.arg2 = result;
                msg.obj = data;
                handler.sendMessage(msg);
            }

        };
        // 注册监听器
        SMSSDK.registerEventHandler(eh);
        // Views and click listeners must exist before any callback or click can reach them.
        initview();
        psw = getIntent().getStringExtra("psw");
        changePhonePresenter = new ChangePhonePresenterImpl(this);
    }

    /**
     * 初始化组件
     */
    private void initview() {
        // Mode 0 is Context.MODE_PRIVATE.
        sharedPreferences = getSharedPreferences("lnUser", 0);
        pd = new ProgressDialog(this);
        rl_cpphone = (RelativeLayout) findViewById(R.id.rl_cpphone);
        rl_cpphone.setOnClickListener(this);
        cp_tvcountry = (TextView) findViewById(R.id.cp_tvcountry);
        cp_country_number = (TextView) findViewById(R.id.cp_country_number);
        cp_username = (EditText) findViewById(R.id.cp_username);
        cp_getmsg_code = (Button) findViewById(R.id.cp_getmsg_code);
        cp_getmsg_code.setOnClickListener(this);
        cp_msg_code = (EditText) findViewById(R.id.cp_msg_code);
        cp_btn_change = (Button) findViewById(R.id.cp_btn_change);
        cp_btn_change.setOnClickListener(this);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            int event = msg.arg1;
            int result = msg.arg2;
            Object data = msg.obj;

            // A completed event of any kind dismisses the dialog, but only a completed code
            // request shows a toast.
            if (result == SMSSDK.RESULT_COMPLETE) {
                pd.dismiss();
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    // 请求短信验证码成功
                    ToastUtils.ToastShortMessage(ChangePhoneActivity.this,
                            "验证码已经发送");
                }
            } else {
                ((Throwable) data).printStackTrace();
                // 区分发送验证码与其他过程中的错误
                if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                    // A failed code request is reported as the rate-limit message, and every other
                    // failed event is reported as a wrong code. The countdown started in getcode
                    // keeps running, so the button stays without a listener until it finishes.
                    ToastUtils.ToastShortMessage(ChangePhoneActivity.this,
                            "验证码发送频繁，12小时内上限5条！");
                    pd.dismiss();
                } else {
                    ToastUtils.ToastShortMessage(ChangePhoneActivity.this,
                            "验证码错误");
                    pd.dismiss();
                }
            }
        }
    };

    @Override
    public void onClick(View view) {

        // Three views route here: the submit button, the get-code button and the country row.
        switch (view.getId()) {
            // 修改绑定手机号码
            case R.id.cp_btn_change:
                // 判断手机号码是否能为空
                if (TextUtils
                        .isEmpty(cp_username.getText().toString().trim())) {
                    ToastUtils.ToastShortMessage(getApplicationContext(),
                            "手机号码不能为空");
                } else if (TextUtils.isEmpty(cp_msg_code.getText().toString()
                        .trim())) {
                    ToastUtils.ToastShortMessage(getApplicationContext(),
                            "验证码不能为空");
                } else {
                    // Sent only when both fields are non-empty after trimming. The result arrives
                    // in getChangePasswordSuccess or getChangePasswordFail.
                    changePhonePresenter.changePhone(cp_username.getText()
                            .toString().trim(), psw, cp_msg_code.getText()
                            .toString().trim());
                }
                break;
            // 获取验证码
            case R.id.cp_getmsg_code:
                // Only numbers with the dialing code "+86" get the mobile-format check. Any other
                // code goes straight to the request.
                if (!TextUtils.isEmpty(cp_username.getText().toString().trim())) {
                    if (!cp_country_number.getText().toString().trim()
                            .equals("+86")) {
                        pd.show();
                        // getcode runs later, when myHandler handles message 0 on the main thread.
                        // It repeats the same checks before counting the request.
                        myHandler.sendEmptyMessage(0);
                    } else {
                        phonenum = cp_username.getText().toString().trim();
                        if (!TextUtil.isMobile(phonenum)) {
                            ToastUtils.ToastShortMessage(
                                    getApplicationContext(), "手机号码格式不正确");
                        } else {
                            pd.show();
                            myHandler.sendEmptyMessage(0);

                        }
                    }
                } else {
                    ToastUtils.ToastShortMessage(getApplicationContext(),
                            "手机号码不能为空");
                }
                break;
            case R.id.rl_cpphone:
                Intent i = new Intent(this, CountryCodeListActivity.class);
                // Request code 11 is the one onActivityResult matches to fill in the country.
                startActivityForResult(i, 11);

                break;

            default:
                break;
        }
    }

    /**
     * Only what == 0 does anything: it runs getcode. The message's obj is read but not used.
     */
    Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            String s = (String) msg.obj;
            int status = msg.what;
            switch (status) {
                case 0:
                    getcode();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * 倒计时
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the label and reattaches the click listener that getcode removed, so a new
            // code can be requested.
            cp_getmsg_code.setText("获取验证码");
            cp_getmsg_code.setOnClickListener(ChangePhoneActivity.this);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Integer division truncates. For example, 59,999 ms left shows "59秒" and 999 ms shows
            // "0秒".
            cp_getmsg_code.setText(millisUntilFinished / 1000 + "秒");

        }
    }

    /**
     * Blanks the three stored login keys and writes them synchronously with commit. It then logs
     * out, closes every activity tracked by ZApplication and opens LoginActivity.
     */
    public void dialogExit() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("userId", "");
        editor.putString("token", "");
        editor.putString("identifier", "");
        editor.commit();
        UserUtils.logout();
        ZApplication.getInstance().closeAllActivity();
        startActivity(new Intent(this, LoginActivity.class));
    }


    /**
     * 获取验证码
     */
    private void getcode() {
        // Loads the window and the count fresh each time, so limits set by other screens that use
        // the same UserUtils values also apply here.
        times = UserUtils.getMobTime();
        count = UserUtils.getMobCount();
        if (!TextUtils.isEmpty(cp_username.getText().toString().trim())) {
            if (cp_country_number.getText().toString().trim().equals("+86")) {
                if (!TextUtil.isMobile(cp_username.getText().toString().trim())) {
                    ToastUtils.ToastShortMessage(
                            getApplicationContext(), "手机号码格式不正确");
                } else {
                    // The count is incremented before the window check. If the window is reset, it
                    // becomes 1 regardless of the stored value.
                    count++;
                    cuurentstimes = new Date().getTime();

                    // A new window starts when none exists or the old one has ended. For example,
                    // on the first request times is 0, so the window becomes now + 43,200,000 ms
                    // (12 h) and count is 1. A stored count of 4 in an open window becomes 5 and
                    // is allowed, and the next request makes 6 and is refused.
                    if (times == 0 || times < cuurentstimes) {
                        times = cuurentstimes + 43200000;
                        count = 1;
                    }
                    // Saved even when the request is refused, so further taps in the same window
                    // keep raising the count and stay refused until the window ends.
                    UserUtils.setMobCount(count);
                    UserUtils.setMobTime(times);
                    // Requests 1 through 5 in a window go ahead. The sixth and later only show
                    // the toast.
                    if (count > 5) {
                        ToastUtils.ToastShortMessage(
                                getApplicationContext(), "12小时最多获取5次验证码");
                        pd.dismiss();
                    } else {
                        // With the listener removed, taps on the button do nothing until
                        // MyCount.onFinish reattaches it 60 seconds later.
                        cp_getmsg_code.setOnClickListener(null);
                        myCount = new MyCount(60 * 1000, 1000);
                        myCount.start();
                        // The dialing code is sent as displayed, for example "+86". The outcome
                        // comes back through the EventHandler registered in onCreate.
                        SMSSDK.getVerificationCode(cp_country_number.getText()
                                .toString().trim(), cp_username.getText()
                                .toString().trim());
                    }
                }
            } else {
                // Same counting and limit as the "+86" branch, but the number is sent without a
                // format check.
                count++;
                cuurentstimes = new Date().getTime();

                if (times == 0 || times < cuurentstimes) {
                    times = cuurentstimes + 43200000;
                    count = 1;
                }
                UserUtils.setMobCount(count);
                UserUtils.setMobTime(times);
                if (count > 5) {
                    ToastUtils.ToastShortMessage(
                            getApplicationContext(), "12小时最多获取5次验证码");
                    pd.dismiss();
                } else {
                    cp_getmsg_code.setOnClickListener(null);
                    myCount = new MyCount(60 * 1000, 1000);
                    myCount.start();
                    SMSSDK.getVerificationCode(cp_country_number.getText()
                            .toString().trim(), cp_username.getText()
                            .toString().trim());
                }
            }
        } else {
            ToastUtils.ToastShortMessage(getApplicationContext(),
                    "手机号码不能为空");
        }

    }


    /**
     * 选择国家后回填区号和国家名
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:
                // data is null when the picker finishes without a result Intent, for example on
                // back, so the current country is kept.
                if (data != null) {
                    String countryCode = data.getStringExtra("countryCode");
                    String countryname = data.getStringExtra("countryName");
                    // The "+" prefix is what lets the "+86" comparisons in onClick and getcode
                    // match. A countryCode of "86" becomes "+86".
                    cp_country_number.setText("+"
                            + data.getStringExtra("countryCode"));
                    cp_tvcountry.setText(countryname);
                }
                break;

            default:
                break;
        }
    }





    @Override
    protected void onDestroy() {
        // Unregistering stops SDK callbacks to this screen. Cancelling the countdown stops onTick
        // and onFinish from touching its views after destruction.
        SMSSDK.unregisterEventHandler(eh);
        if (myCount != null) {
            myCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void getChangePasswordSuccess() {
        // The presenter's success callback for the phone change. The user is logged out so they
        // log in again.
        dialogExit();
    }

    @Override
    public void getChangePasswordFail(ErrorValue errorValue) {
        // The user stays on this screen with the server's error message. The fields keep their
        // input for another attempt.
        ToastUtils.toastError(errorValue.getMessage());

    }
}
