/*
 * Sends a friend request with an optional message. onCreate reads the target's "username" and
 * "friendId" extras, and it binds the back and submit buttons only when extras are present. Submit
 * stores the trimmed message, and addFriends posts it with the stored credentials. On status 1 it
 * also adds the contact through EMClient's contact manager on a background thread and closes the
 * screen; any other status shows the server msg.
 */
package com.pririren.yunyue.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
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

@SuppressLint("NewApi")
public class LnAddFriendMesActivity extends Activity
{

	private ImageView imgBack;
	private Button btnSubmit;
	private EditText editText;

	
	private String username;
	private String userId;
	/**
	 * Set on each submit and used twice: as friend_apply_msg in the request and as the reason
	 * passed to addContact.
	 */
	private String msg="";
	private SharedPreferences sharedPreferences;
	private AsyncHttpClient mClient = ZApplication.getHttpClient();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences("lnUser", MODE_PRIVATE);
		setContentView(R.layout.activity_friend_add_message);
		Bundle bundle = getIntent().getExtras();
		// With no extras, no views are looked up and no listeners are attached, so both buttons do
		// nothing.
		if (null != bundle)
		{
			try
			{
				// A missing key yields "". Any exception while reading the bundle is swallowed,
				// which leaves the fields null.
				username = bundle.getString("username", "");
				userId=bundle.getString("friendId", "");
			}
			catch (Exception e)
			{

			}
			imgBack = (ImageView) findViewById(R.id.btn_back);
			btnSubmit = (Button) findViewById(R.id.btn_next);
			editText = (EditText) findViewById(R.id.activity_edit_message_edt);
			imgBack.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					finish();
				}
			});
			btnSubmit.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View arg0)
				{
					
					msg=editText.getText().toString().trim();
					addFriends();
				}
			});

		}

	}

	//加好友
	private void addFriends()
	{
		RequestParams params=new RequestParams();
		params.put("user_id", sharedPreferences.getString("userId", ""));
		params.put("token", sharedPreferences.getString("token", ""));
		params.put("user_login_identifier", sharedPreferences.getString("identifier", ""));
		// The friend's id from the "friendId" extra; the signed-in user's own id comes from
		// preferences above.
		params.put("user_friend_id", userId);
		params.put("friend_from_type", 0);
		params.put("friend_apply_msg",msg);
		params.put("friend_alias", "");
		mClient.post("https://203.0.113.10:8080/index.php?s=/User/Friend/post_apply_friend", params, new AsyncHttpResponseHandler()
		{

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3)
			{
				ToastUtils.ToastShortMessage(LnAddFriendMesActivity.this, "网络链接异常!");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
			{
				String result = new String(arg2);
				LLog.d("返回数据",result);
				try
				{
					JSONObject response = new JSONObject(result);
					if(response.optInt("status") ==1){ 
						//添加好友（阻塞的网络调用，不在主线程执行）
						new Thread(new Runnable()
						{
							@Override
							public void run()
							{
								try
								{
									// The chat contact is added by the "username" extra, while the
									// server request used the friendId.
									EMClient.getInstance().contactManager().addContact(username, msg);
								}
								catch (HyphenateException e)
								{
									e.printStackTrace();
								}
							}
						}).start();
						// The toast and finish() run right after the thread starts, without
						// waiting for addContact; a HyphenateException from that call is only
						// printed.
						ToastUtils.ToastShortMessage(LnAddFriendMesActivity.this, "申请提交成功");
						finish();
					}else{
						// This local msg hides the field, so the message the user typed is not
						// overwritten.
						String msg=response.optString("msg");
						ToastUtils.ToastShortMessage(LnAddFriendMesActivity.this, msg);
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
				
			}
		});
		
		
	}
	
}
