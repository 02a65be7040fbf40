/*
 * Lets the user change their display name and save it to the server. onCreate registers the
 * activity with ExitApplication, inflates the layout and calls findViews, which shows the current
 * name and wires the listeners through setLinster. Saving checks the trimmed text, then
 * editInformation posts it with the stored credentials. The response sets Constant.FLASH_FLAG2 to
 * "1" on success or "0" on a network or parse failure, and only a status of 1 closes the screen.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pririren.yunyue.Constant;
import com.pririren.yunyue.R;
import com.pririren.yunyue.ZApplication;
import com.pririren.yunyue.utils.LLog;
import com.pririren.yunyue.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EidtNameActivity extends BaseActivity
{

	private EditText edtName;
	private Button btnLeft;
	private Button btnRight;
	private TextView tvTitle;
	
	
	private SharedPreferences sharedPreferences;
	/**
	 * Filled from the "user_name" intent extra; getStringExtra returns null when that extra is
	 * absent, so this may hold null rather than "", and setText shows null as empty text.
	 */
	private String name="";
	private AsyncHttpClient mClient = ZApplication.getHttpClient();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ExitApplication.getInstance().addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_name);
		findViews();
	}

	private void findViews()
	{
		// The "lnUser" preferences file supplies userId, token and identifier to editInformation,
		// so it is opened here, before any save click can happen.
		sharedPreferences = getSharedPreferences("lnUser", MODE_PRIVATE);
		Intent intent = getIntent();
		if (null != intent)
		{
			name = intent.getStringExtra("user_name");
		}
		btnLeft = (Button) findViewById(R.id.btn_back);
		btnLeft.setText("更改姓名");
		btnLeft.setVisibility(View.VISIBLE);
		btnRight = (Button) findViewById(R.id.btn_next);
		btnRight.setText("保存");
		btnRight.setVisibility(View.VISIBLE);
		tvTitle=(TextView) findViewById(R.id.tv_title);
		// INVISIBLE rather than GONE, so the title keeps its space in the header layout.
		tvTitle.setVisibility(View.INVISIBLE);
		edtName=(EditText) findViewById(R.id.activity_edit_name_edt);
		edtName.setText(name);
		setLinster();
	}

	private void setLinster()
	{
		btnLeft.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// The text is trimmed before the check, so "  " becomes "" and is rejected with a
				// toast and no request.
				if(TextUtils.isEmpty(edtName.getText().toString().trim())){
					ToastUtils.ToastShortMessage(getApplicationContext(), "用户名修改不能为空!");
					return ;
				}
				editInformation();
			}
		});
	}


	protected void editInformation()
	{
		RequestParams params=new RequestParams();
		// Stored values that are missing are sent as empty strings, not left out of the request.
		params.put("user_id", sharedPreferences.getString("userId",""));
		params.put("token", sharedPreferences.getString("token",""));
		params.put("user_login_identifier", sharedPreferences.getString("identifier",""));
		params.put("user_name", edtName.getText().toString().trim());
		mClient.post("https://203.0.113.10:8080/index.php?s=/user/user/post_user_update", params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
			{
				ToastUtils.ToastShortMessage(getApplicationContext(), "网络连接异常!");
				Constant.FLASH_FLAG2="0";
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
			{
				String result = new String(responseBody);
				LLog.d("post_user_update_datas",result);
				try
				{
					JSONObject response = new JSONObject(result);
					int status=response.optInt("status");
					String msg=response.optString("msg");
					// On status 1 the screen finishes, but the server msg toast below still shows;
					// any other status keeps the screen open and leaves FLASH_FLAG2 unchanged.
					if(status ==1){
						Constant.FLASH_FLAG2="1";
						finish();
					}
					ToastUtils.ToastShortMessage(getApplicationContext(), msg);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					Constant.FLASH_FLAG2="0";
				}
			}
		});
	}


}
