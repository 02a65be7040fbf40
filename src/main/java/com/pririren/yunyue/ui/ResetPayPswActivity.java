/*
 * Lets the signed-in user set or reset a payment password: the phone number comes from UserUtils,
 * an SMS code is requested through SMSSDK, and the new password with the code goes to
 * ResetPayPasswordPresenterImpl, which answers through resetPayPasswordSuccess or
 * resetPayPasswordFail. Code requests are capped at five per twelve-hour window, using a count and
 * a window end time stored through UserUtils. SDK callbacks are relayed through handler to the
 * main thread, and a MyCount countdown disables the code button for 60 seconds. A country picker
 * started from onClick returns the prefix used for later code requests.
 */
package com.pririren.yunyue.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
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
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.ResetPayPasswordPresenterImpl;
import com.pririren.yunyue.newview.ResetPayPswView;
import com.pririren.yunyue.utils.ToastUtils;

import java.util.Date;
import java.util.regex.Pattern;

public class ResetPayPswActivity extends SwipeBackActivity implements View.OnClickListener, ResetPayPswView {
	private TextView tvPhone;
	private EditText newPwdEdt, newPwdEdt2, codeEdt;
	private Button btnGetCode;
	private Button btnChange;
	private ProgressDialog pd;
	private String phone, password, password2, smsCode;
	private boolean progressShow;
	private ResetPayPasswordPresenterImpl resetPayPasswordPresenter;
	private TextView mCountryNumber;
	/**
	 * count and times are reloaded from UserUtils on each code-button click; times is the end of
	 * the current window in epoch milliseconds.
	 */
	private int count;
	private long times, cuurentstimes;
	/**
	 * Kept as a field so onDestroy can unregister this exact handler.
	 */
	private EventHandler eh;
	private MyCount myCount;
	/**
	 * Used for code requests until onActivityResult replaces it with the picked country's prefix.
	 */
	private String countryCode = "+86";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_reset_pay_pwd);
		SMSSDK.initSDK(this, "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
		eh = new EventHandler() {
			@Override
			public void afterEvent(int event, int result, Object data) {
				Message msg = new Message();
				msg.arg1 = event;
				msg.arg2 = result;
				msg.obj = data;
				handler.sendMessage(msg);
			}
		};
		SMSSDK.registerEventHandler(eh);
		this.initView();
		this.initListener();
		resetPayPasswordPresenter = new ResetPayPasswordPresenterImpl(this);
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
				ToastUtils.ToastShortMessage(ResetPayPswActivity.this, "验证码已经发送");
			} else if (result != SMSSDK.RESULT_COMPLETE && event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
				ToastUtils.ToastShortMessage(ResetPayPswActivity.this, "验证码发送失败");
				// The text and listener are restored by hand here because cancel does not run
				// onFinish.
				if (myCount != null) {
					myCount.cancel();
				}
				btnGetCode.setText("获取验证码");
				btnGetCode.setOnClickListener(ResetPayPswActivity.this);
			}
		}
	};


	/**
	 * 初始化View
	 *
	 */
	private void initView() {
		setTitleTextSize(17);
		setTitleTextColor(getResources().getColor(R.color.bgColor_white));
		// The title reflects whether a payment password already exists.
		if(UserUtils.isSetPaymentPassword()){
			setTitleText("重置支付密码");
		}else{
			setTitleText("设置支付密码");
		}

		mCountryNumber = (TextView)findViewById(R.id.country_number);
		tvPhone = (TextView)findViewById(R.id.activitu_get_pwd_phone);
		tvPhone.setText(UserUtils.getMobile());
		newPwdEdt = (EditText)findViewById(R.id.activitu_get_pwd_edt_newpwd);
		newPwdEdt2 = (EditText)findViewById(R.id.activitu_get_pwd_edt_newpwd2);
		codeEdt = (EditText)findViewById(R.id.activitu_get_pwd_edt_code);
		btnChange = (Button)findViewById(R.id.activity_get_pwd_btn_change);
		btnGetCode = (Button)findViewById(R.id.activitu_get_pwd_code);
		progressShow = true;
		pd = new ProgressDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		SMSSDK.unregisterEventHandler(eh);
		if (myCount != null) {
			myCount.cancel();
		}
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		btnGetCode.setOnClickListener(this);
		btnChange.setOnClickListener(this);
		mCountryNumber.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		phone = tvPhone.getText().toString().trim();
		password = newPwdEdt.getText().toString().trim();
		password2 = newPwdEdt2.getText().toString().trim();
		smsCode = codeEdt.getText().toString().trim();
		switch (v.getId()) {
			case R.id.activitu_get_pwd_code:
				// For example, with no stored window (times 0) the click opens a window ending
				// 43,200,000 ms from now with count 1; later clicks before that time raise it to
				// 2, 3, 4, 5, and the sixth is refused.
				times = UserUtils.getMobTime();
				count = UserUtils.getMobCount();
				count++;
				cuurentstimes = new Date().getTime();

				// 计数周期为 12 小时
				if(times == 0||times < cuurentstimes){
					// 12*60*60*1000 is 43,200,000, which fits in an int before it is added to the
					// long.
					times = cuurentstimes+12*60*60*1000;
					count = 1;
				}
				// The count is saved even when the request is refused, so it keeps rising until
				// the window end passes and the next click resets it to 1.
				UserUtils.setMobCount(count);
				UserUtils.setMobTime(times);
				// Sending is allowed for count 1 through 5 within a window.
				if(count > 5){
					ToastUtils.ToastShortMessage(getApplicationContext(), "12小时最多获取5次验证码");
				}else{

					// Removing the listener blocks repeat requests until onFinish or the failure
					// branch of handler reattaches it.
					btnGetCode.setOnClickListener(null);
					myCount = new MyCount(60000, 1000);
					myCount.start();
					SMSSDK.getVerificationCode(countryCode,phone);

				}

				break;
			case R.id.activity_get_pwd_btn_change:
				// Checks run in order and only the first failure is shown; the two passwords are
				// compared after trimming.
				if(TextUtils.isEmpty(smsCode)){
					ToastUtils.ToastShortMessage(getApplicationContext(), "验证码格式不正确!");
				}else if(TextUtils.isEmpty(password)){
					ToastUtils.ToastShortMessage(getApplicationContext(), "新密码不能为空!");
				}else if(TextUtils.isEmpty(password2)){
					ToastUtils.ToastShortMessage(getApplicationContext(), "确认密码不能为空!");
				}else if(!TextUtils.equals(password,password2)){
					ToastUtils.ToastShortMessage(getApplicationContext(), "两次输入的密码不一致!");
				}else{

					pd.setCanceledOnTouchOutside(false);
					pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							Log.d("dd", "EMClient.getInstance().onCancel");
							progressShow = false;
						}
					});
					if(UserUtils.isSetPaymentPassword()){
						pd.setMessage(getString(R.string.Is_resetting));
					}else{
						pd.setMessage(getString(R.string.Is_setting));
					}
					pd.show();
					// The dialog stays up until one of the two presenter callbacks dismisses it.
					resetPayPasswordPresenter.resetPayPassword(password,smsCode);

				}
				break;

			case R.id.country_number:
				this.startActivityForResult(new Intent(this,CountryCodeListActivity.class),11);
				break;
			default:
				break;
		}
	}


	@Override
	public void resetPayPasswordSuccess() {
		pd.dismiss();
		// If no payment password existed yet, the flag is set so the next visit shows the reset
		// title and messages.
		if(UserUtils.isSetPaymentPassword()){
			ToastUtils.toastError("修改成功");
		}else{
			UserUtils.setIsSetPaymentPassword(true);
			ToastUtils.toastError("设置成功");
		}
		finish();
	}

	@Override
	public void resetPayPasswordFail(ErrorValue errorValue) {
		pd.dismiss();
		ToastUtils.toastError(errorValue.getMessage());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request 11, the code used when starting
		// CountryCodeListActivity, changes the prefix.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
				case 11:
					// The label and the prefix used for the code request both follow the pick.
					countryCode = "+"+data.getStringExtra("countryCode");
					mCountryNumber.setText(countryCode);
					break;
				default:
					break;
			}
		}
	}
	class MyCount extends CountDownTimer{

		/**
		 * @param millisInFuture    倒计时的总时长，单位为毫秒
		 * @param countDownInterval 调用 onTick 的间隔，单位为毫秒
		 */
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			btnGetCode.setText("获取验证码");
			btnGetCode.setOnClickListener(ResetPayPswActivity.this);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 42500 ms remaining displays as "42秒".
			btnGetCode.setText((millisUntilFinished / 1000) + "秒");
		}
	}
	/**
	 * When notified, reads the first row of the SMS inbox, keeps only the digits of its body, and
	 * writes them into codeEdt; for example "code 4821, valid 5 min" becomes "48215", since every
	 * digit in the body is kept.
	 */
	private class SmsObserver extends ContentObserver {
		public SmsObserver(Handler handler) {
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange) {
			StringBuilder sb = new StringBuilder();
			// 读取收件箱中的第一条短信
			Cursor cursor = getContentResolver().query(
					Uri.parse("content://sms/inbox"), null,
					null, null, null);

			cursor.moveToNext();
			sb.append("body=" + cursor.getString(cursor.getColumnIndex("body")));
			// The "body=" prefix has no digits, so removing every non-digit leaves only the digits
			// of the message text.
			Pattern pattern = Pattern.compile("[^0-9]");
			String CodeText = pattern.matcher(sb.toString()).replaceAll("");
			codeEdt.setText(CodeText);
			cursor.close();
			super.onChange(selfChange);
		}
	};

}
