/*
 * Gesture-lock screen: it takes the saved pattern from the app_lock extra, lets the user draw it
 * on a CustomLockView, and on a match opens MainActivity, forwarding adLink and, when type is 9,
 * the type. Once the view's remaining error count reaches zero, clearLockPassWord rewrites the
 * user's lock.xml with an empty, disabled password, blanks the stored session in the lnUser
 * preferences, logs out and returns to LoginActivity. The phone number read from those
 * preferences, which LoginActivity writes at sign-in, names both the avatar file and the lock
 * folder.
 */
package com.pririren.yunyue.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.pririren.yunyue.Constant;
import com.pririren.yunyue.utils.FileUtil;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.utils.LockUtil;
import com.pririren.yunyue.widget.CircleImageView;
import com.pririren.yunyue.widget.CustomLockView;

import java.io.File;
import java.io.FileOutputStream;

import org.xmlpull.v1.XmlSerializer;

public class LoginLockActivity extends BaseActivity{
	
	private String appLock="";//手势加密密码
	private CircleImageView lglock_imgtouxiang;
	private String user_phone;
	private SharedPreferences sharedPreferences;
	Context context;
	private String adLink="";
	
	 private TextView tvWarn;

	/**
	 * Stays -1 when the extra is absent; only the value 9 is forwarded to MainActivity.
	 */
	private  int type;
	
	private int[] mIndexs;//用户保存的手势密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		setContentView(R.layout.activity_login_lock);
		// This is the same preferences file LoginActivity fills at sign-in; an empty user_phone
		// yields paths like /sdcard/_avatar.png.
		sharedPreferences = this.getSharedPreferences("lnUser", MODE_PRIVATE);
		user_phone=sharedPreferences.getString("user_phone", "");
		Intent intent = getIntent();
		if(intent!=null){
			appLock=intent.getStringExtra("app_lock");
			adLink=intent.getStringExtra("adLink");
			type=intent.getIntExtra("type",-1);
		}
		
		initView();
		// The lock view is configured only when the parsed pattern has more than one point;
		// otherwise the screen shows just the avatar.
		mIndexs=LockUtil.stringToIntArray(context, appLock);
		if(mIndexs.length>1){
			 final CustomLockView cl = (CustomLockView) findViewById(R.id.cl);
	        cl.setmIndexs(mIndexs);
	        // Four attempts are allowed in all; onError reads the remaining count back from the
	        // view.
	        cl.setErrorTimes(4);
	        cl.setStatus(1);
	        cl.setShow(false);
	        cl.setOnCompleteListener(new CustomLockView.OnCompleteListener() {

	            @Override
	            public void onComplete(int[] indexs) {
	                Intent intent = new Intent();
					intent.setClass(LoginLockActivity.this, MainActivity.class);
					if (!TextUtils.isEmpty(adLink)) {
						intent.putExtra("adLink", adLink);
					}
					if (type==9){
						intent.putExtra("type", type);
					}
					startActivity(intent);
					LoginLockActivity.this.finish();
	            }

	            @Override
	            public void onError() {
	                // The warning shows the count the view reports. When that reaches zero, the
	                // lock and the session are cleared.
	                if (cl.getErrorTimes() > 0) {
	                	tvWarn.setText("密码错误，还可以再输入" + cl.getErrorTimes() + "次");
		                tvWarn.setTextColor(getResources().getColor(R.color.red));
					}else {
						Toast.makeText(LoginLockActivity.this, "您输入的密码次数超限，请使用账号密码登录", Toast.LENGTH_SHORT).show();
						
						clearLockPassWord();
					}

	            }
	        });
		}
	}
	
	
	 // 清除手势密码和登录信息，回到登录页
		private void clearLockPassWord() {
			// An empty psw is written together with isHasPsw false, which marks the user as having
			// no gesture password.
			String result = "";
			// The folder is Constant.ALBUM_PATH + phone + "_2/lock/", created when missing, so the
			// write below has a parent directory.
			File filePath = new File(Constant.ALBUM_PATH+user_phone+"_2/lock/");
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				File file = new File(filePath, "lock.xml");
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(file);
					XmlSerializer xmlSerializer = Xml.newSerializer();
					xmlSerializer.setOutput(fos, "utf-8");
					xmlSerializer.startDocument("utf-8", true);
					xmlSerializer.startTag(null, "lock");
					
						xmlSerializer.startTag(null, "psw");
						xmlSerializer.text(result);
						xmlSerializer.endTag(null, "psw");
						
						xmlSerializer.startTag(null, "isHasPsw");
						xmlSerializer.text("false");
						xmlSerializer.endTag(null, "isHasPsw");
					xmlSerializer.endTag(null, "lock");

					xmlSerializer.endDocument();

					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
					// On any write failure the stream is closed quietly, and the preference reset
					// below still runs.
					FileUtil.closeQuietly(fos);
				}
					// The session is cleared even when the lock file could not be written.
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// Blanks the session, profile, level and third-party keys, and resets the
					// numeric counters to -1 or 0.
					editor.putString("currentUsername", "");// string（用户手机号）
																								// currentUsername
					editor.putString("currentPassword", "");
					editor.putString("token", ""); // string token
					editor.putString("identifier", "");
					editor.putString("user_id", ""); // string user——id
					editor.putString("user_no", "");// string 云阅号user_no
				
					editor.putString("user_name", "");// string 真实姓名user_name
					editor.putString("user_phone", ""); // string 手机号user_phone
				
					editor.putString("user_type", "");// string 用户类型
					editor.putString("user_nick_name", ""); // string 用户昵称
					editor.putString("user_lastlogin_time", ""); // string
																	// 最后登录时间
					editor.putString("user_logo", ""); // string 用户头像 原图
					editor.putString("user_logo_thumb", "");// string 缩略图
					editor.putString("user_logo_480_480", "");// string
																// 480*480缩略图
					editor.putString("user_sex", "");// string 性别
					editor.putString("user_address", "");// string地址
					editor.putString("user_signature", ""); // string 个人签名
					editor.putString("user_cover", "");// string 个人中心背景图
					editor.putString("user_qr_code", "");// string 用户二维码
					editor.putString("user_push_channel_id", "");// string
																	// 推送渠道id
					editor.putString("user_self_recommend_code", "");// string
																		// 个人推荐码
					editor.putString("user_push_channel_id", "");// string
																	// 推送渠道id
					editor.putString("status", "");

					editor.putLong("times", -1);
					editor.putInt("count", 0);
					editor.putInt("dailySign", 0);
					editor.putString("dailySignDay", "");
					editor.putString("afterSortPathList", "");
					editor.putLong("afterCurentsTimes", -1);
					editor.putString("openId", "");
					editor.putInt("thirdType", 0);
					editor.putString("thirdNickName", "");
					editor.putString("thirdAvatar", "");
					editor.putBoolean("is_three_login", false);
					
					editor.putString("user_level_point", ""); // string
					editor.putString("user_level", "");// string 用户等级
					editor.putString("user_next_level_need_point", "");// string
																// 定级还需积分
					editor.putString("user_level_name", "");// string 等级名称
					editor.putString("user_last_level_point", "");// string
																		// 上一级所需积分
					
					editor.putString("app_lock", "");// 手势加密
					editor.putString("has_app_lock", "");
					// commit writes synchronously, so LoginActivity, started below, sees the
					// cleared values.
					editor.commit();
					UserUtils.logout();
					startActivity(new Intent(LoginLockActivity.this, LoginActivity.class));//登录
					LoginLockActivity.this.finish();

		}

	/**
	 * Loads the avatar from /sdcard/<phone>_avatar.png, the same naming that LoginActivity uses
	 * for a typed username, and falls back to logo_default.
	 */
	private void initView() {
		tvWarn = (TextView) findViewById(R.id.tvWarn);

		lglock_imgtouxiang = (CircleImageView)findViewById(R.id.lglock_imgtouxiang);
		Bitmap map = getDiskBitmap("/sdcard/" + user_phone
				+ "_avatar.png");
		if (map != null) {
			lglock_imgtouxiang
					.setImageBitmap(map);
		} else {
			lglock_imgtouxiang
					.setImageResource(R.drawable.logo_default);
		}
	}
	/**
	 * Returns null when the file is absent, cannot be decoded, or an exception is thrown.
	 */
	private Bitmap getDiskBitmap(String pathString) {
		Bitmap bitmap = null;
		try {
			File file = new File(pathString);
			if (file.exists()) {
				bitmap = BitmapFactory.decodeFile(pathString);
			}
		} catch (Exception e) {
		}

		return bitmap;
	}
	 /**
	  * Returns false for every key without calling the superclass, so the activity's default key
	  * handling is bypassed.
	  */
	 @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 
		return false;
		 
	}
}
