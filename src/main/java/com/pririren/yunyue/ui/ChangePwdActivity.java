/*
 * Lets the logged-in user set a new password after confirming an SMS code sent to the mobile
 * number stored in UserUtils, which is shown read-only in tvPhone. Code requests use the same
 * UserUtils window and count as ChangePhoneActivity, so requests made on either screen count
 * toward one limit. SDK results pass from the EventHandler to handler. A failed code request stops
 * the countdown early, which re-enables the button. Submitting checks the fields, then calls
 * GetPasswordPresenterImpl. Success blanks the stored login, logs out and opens LoginActivity.
 */
package com.pririren.yunyue.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.pririren.yunyue.R;
import com.pririren.yunyue.ZApplication;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.GetPasswordPresenterImpl;
import com.pririren.yunyue.newview.GetPswView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

import java.util.Date;

public class ChangePwdActivity extends SwipeBackActivity implements View.OnClickListener, GetPswView{

	private Button btnChange;
	private Button btnGetCode;
	private EditText newPwdEdt,newPwdEdt2,codeEdt;
	private TextView mCountryNumber , tvPhone;
	/**
	 * Refreshed from the views at the start of every click, whichever view was clicked.
	 */
	private String phone,password,password2,smsCode;
	private boolean progressShow;
	/**
	 * Shown when the reset request is sent, and dismissed in both presenter callbacks.
	 */
	private SVProgressHUD progressHUD;
	private SharedPreferences sharedPreferences;

	private long times;

	private int count;

	private long cuurentstimes;
	private GetPasswordPresenterImpl getPasswordPresenter;
	private EventHandler eh;
	private MyCount myCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset_pay_pwd);
		
		sharedPreferences = getSharedPreferences("lnUser", 0);
		
		// 注册一个事件回调，用于处理发送验证码操作的结果
		SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
		eh = new EventHandler() {

			public void afterEvent(int event, int result, Object data) {
				// Packs the SDK callback into a Message so the UI work happens in
				// handler.handleMessage.
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}

		};
		// 注册监听器
		SMSSDK.registerEventHandler(eh);
		
		findViews();
		setLinster();
		getPasswordPresenter = new GetPasswordPresenterImpl(this);
	}

	@Override
	protected void onDestroy() {
		SMSSDK.unregisterEventHandler(eh);
		if (myCount != null) {
			myCount.cancel();
		}
		super.onDestroy();
	}

	private void findViews() {
		// The HUD must exist before any click, because the submit branch shows it.
		progressHUD=new SVProgressHUD(this);

		setTitleText("密码修改");
		setTitleTextColor(getResources().getColor(R.color.bgColor_white));
		setTitleTextSize(17);
		
		mCountryNumber = (TextView) findViewById(R.id.country_number);
		tvPhone = (TextView) findViewById(R.id.activitu_get_pwd_phone);
		// The number the code is sent to comes from UserUtils, not from user input. onClick reads
		// it back from this view.
		tvPhone.setText(UserUtils.getMobile());
		newPwdEdt = (EditText) findViewById(R.id.activitu_get_pwd_edt_newpwd);
		newPwdEdt2 = (EditText) findViewById(R.id.activitu_get_pwd_edt_newpwd2);
		codeEdt = (EditText) findViewById(R.id.activitu_get_pwd_edt_code);
		btnChange = (Button) findViewById(R.id.activity_get_pwd_btn_change);
		btnGetCode = (Button) findViewById(R.id.activitu_get_pwd_code);
	}

	private void setLinster() {
		btnChange.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		mCountryNumber.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		phone = tvPhone.getText().toString().trim();
		password = newPwdEdt.getText().toString().trim();
		password2 = newPwdEdt2.getText().toString().trim();
		smsCode = codeEdt.getText().toString().trim();

		switch (v.getId()) {
		
		// 获取验证码
		case R.id.activitu_get_pwd_code:

			// 12 h window of 43,200,000 ms. The count restarts at 1 when the window is unset or
			// has passed. Requests 1–5 go ahead and the sixth and later are refused. The count
			// is saved either way.
			times = UserUtils.getMobTime();
			count = UserUtils.getMobCount();
			count++;
			cuurentstimes = new Date().getTime();

			// For example, a window that ended one millisecond ago starts a new window of now +
			// 43,200,000 ms with count 1, whatever count was stored.
			if (times == 0 || times < cuurentstimes) {
				times = cuurentstimes + 43200000;
				count = 1;
			}

			UserUtils.setMobCount(count);
			UserUtils.setMobTime(times);

			if (count > 5) {
				ToastUtils.ToastShortMessage(getApplicationContext(), "12小时最多获取5次验证码");
			} else {
				// With the listener removed, taps on the button do nothing until MyCount.onFinish
				// reattaches it, either after 60 s or early when handler reports a failed send.
				btnGetCode.setOnClickListener(null);

				myCount = new MyCount(60 * 1000, 1000);
				myCount.start();

				mCountryNumber.getText().toString().trim();
				// The code goes to the displayed dialing code plus the number from tvPhone. The
				// result arrives through the EventHandler.
				SMSSDK.getVerificationCode(mCountryNumber.getText().toString().trim(), phone);
			}

		break;

		// 重置密码
		case R.id.activity_get_pwd_btn_change:
			// Checked in order: code, new password, confirmation, then match. Only the first
			// failing check shows a toast and nothing is sent.
			if (TextUtils.isEmpty(smsCode)) {
			
				ToastUtils.ToastShortMessage(getApplicationContext(), "验证码格式不正确!");
				
			} else if (TextUtils.isEmpty(password)) {
			
				ToastUtils.ToastShortMessage(getApplicationContext(), "新密码不能为空!");
				
			} else if (TextUtils.isEmpty(password2)) {
				
				ToastUtils.ToastShortMessage(getApplicationContext(), "确认密码不能为空!");
				
			}else if ( !TextUtils.equals(password,password2)) {
				
				ToastUtils.ToastShortMessage(getApplicationContext(), "两次输入的密码不一致!");
				
			}else {
				progressHUD.show();	
				// The result comes back in getPasswordSuccess or getPasswordFail, and both dismiss
				// the HUD.
				getPasswordPresenter.getPassword(UserUtils.getMobile(), password, smsCode);
			}

			break;

		// 选择国家
		case R.id.country_number:
				Intent i = new Intent(this, CountryCodeListActivity.class);
				startActivityForResult(i, 11);
			break;

		default:
			break;
		}
	}
	
	 /**
	  * Successful and failed code requests are shown. Other results are only logged.
	  */
	 @SuppressLint("HandlerLeak") Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				int event = msg.arg1;
				int result = msg.arg2;
				Object data = msg.obj;

				Log.e("result", "result=" + result);
				Log.e("event", "event=" + event);
				// 请求短信验证码成功
				if (result == SMSSDK.RESULT_COMPLETE && event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					ToastUtils.ToastShortMessage(ChangePwdActivity.this, "验证码已经发送");
				} else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
					ToastUtils.ToastShortMessage(ChangePwdActivity.this, "验证码发送失败");
					if (myCount != null) {
						// Cancelling stops further ticks. Calling onFinish directly then restores
						// the label and the listener at once instead of waiting out the 60 s.
						myCount.cancel();
						myCount.onFinish();
					}
				}
			}
		};

		/**
		 * 倒计时
		 *
		 */
		class MyCount extends CountDownTimer {
			public MyCount(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {// 计时完毕时触发
				btnGetCode.setText("获取验证码");
				btnGetCode.setOnClickListener(ChangePwdActivity.this);
			}

			@Override
			public void onTick(long millisUntilFinished) {// 计时过程显示
				// Truncating division: 45,500 ms left shows "45秒".
				btnGetCode.setText(millisUntilFinished / 1000 + "秒");

			}
		}

		@Override
		public void getPasswordSuccess() {
			progressHUD.dismiss();
			ToastUtils.toastError("修改成功，请重新登录");
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString("userId", "");
			editor.putString("token", "");
			editor.putString("identifier", "");
			// commit writes the blanked keys synchronously before logout and the activity switch.
			editor.commit();
			UserUtils.logout();
			// Closes every activity tracked by ZApplication, so back navigation cannot return to a
			// logged-in screen.
			ZApplication.getInstance().closeAllActivity();
			startActivity(new Intent(this, LoginActivity.class));
		}

		@Override
		public void getPasswordFail(ErrorValue errorValue) {
			progressHUD.dismiss();
			ToastUtils.toastError(errorValue.getMessage());
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// The country picked in the list (request 11) becomes the code the SMS goes to.
			if (requestCode == 11 && data != null) {
				mCountryNumber.setText("+" + data.getStringExtra("countryCode"));
			}
		}

	}
