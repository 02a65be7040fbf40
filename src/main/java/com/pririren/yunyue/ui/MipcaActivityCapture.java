/*
 * Scans a QR code with the camera and routes its text by prefix. ZXingView reports each result
 * through onScanQRCodeSuccess, which vibrates and closes this screen. It then opens a web page for
 * text starting with "http" or "www", a user page for "YYUserID:", a group page for "YYGroupID:",
 * and otherwise a plain-text view. The camera follows the activity lifecycle: onStart and onResume
 * start the camera, the scan frame and detection; onStop stops the camera; onDestroy releases the
 * view.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.Utils;
import com.lq.commen.widget.OnCommonTitleBtnLeftClick;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MipcaActivityCapture extends SwipeBackActivity implements QRCodeView.Delegate{
	private QRCodeView mQRCodeView;

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_capture);
		initView();
	}

	private void initView() {
		mQRCodeView = (ZXingView) findViewById(R.id.zxingview);
		// The delegate is set before startSpot so that results reach onScanQRCodeSuccess.
		mQRCodeView.setDelegate(this);
		mQRCodeView.startSpot();
		setOnCommonTitleLeftClick(new OnCommonTitleBtnLeftClick() {
			@Override
			public void onBtnLeftClick() {
				MipcaActivityCapture.this.finish();
			}
		});

		setTitleText("扫描二维码");

	}

	@Override
	public void onScanQRCodeSuccess(String QRCodestring) {

		vibrate();
		mQRCodeView.startSpot();
		// finish() only marks this screen to close, so the startActivity calls below still run
		// from it.
		finish();
		// Any text starting with "https" also matches the "http" prefix.
		if (QRCodestring.startsWith("http")||QRCodestring.startsWith("www")) {
			Intent h5 = new Intent(this, BaseWebViewActivity.class);
			h5.putExtra("url", QRCodestring);
			// The status "0" is passed unchanged to BaseWebViewActivity.
			h5.putExtra("status", "0");
			startActivity(h5);
		}else if(QRCodestring.startsWith("YYUserID:")){
			// Takes everything after the first colon; for "YYUserID:42" that is "42", which gives
			// uid 42.
			String userId = QRCodestring.substring(QRCodestring.indexOf(":")+1);
			// A non-numeric or out-of-range id is shown as plain text instead of opening a user page.
			int uid = 0;
			try {
				uid = Integer.parseInt(userId);
			}catch (Exception e){
				startActivity(new Intent(this, ShowTextActivity.class).putExtra("text", QRCodestring));
				return;

			}
			Utils.startUserDetailActivity(this, uid, 0, 0, 3);
		}else if(QRCodestring.startsWith("YYGroupID:")){
			String groupId = QRCodestring.substring(QRCodestring.indexOf(":")+1);
			// Parsed the same way as a user id. "YYGroupID:7" opens the group with id 7, and
			// unparsable text is shown as it is.
			int uid = 0;
			try {
				uid = Integer.parseInt(groupId);
			}catch (Exception e){
				startActivity(new Intent(this, ShowTextActivity.class).putExtra("text", QRCodestring));
				return;

			}
			startActivity(new Intent(MipcaActivityCapture.this, GroupDetailsActivity.class).putExtra("groupId", uid));
		}else {
			// "[0-9]*" also matches the empty string, so find() succeeds for any text
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher matcher = pattern.matcher(QRCodestring);
			if(matcher.find()){
				Intent textIntent = new Intent(this, ShowTextActivity.class);
				textIntent.putExtra("text", QRCodestring);
				startActivity(textIntent);
			}else {
				Pattern ChPattern = Pattern.compile("[\u4e00-\u9fa5]");
				Matcher ChMatcher = ChPattern.matcher(QRCodestring);
				if(ChMatcher.find()){
					Intent textIntent = new Intent(this, ShowTextActivity.class);
					textIntent.putExtra("text", QRCodestring);
					startActivity(textIntent);
				}
			}

		}
	}

	@Override
	public void onScanQRCodeOpenCameraError() {
	}
	
	private void vibrate() {
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		// Vibrates for 200 milliseconds.
		vibrator.vibrate(200);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mQRCodeView.startCamera();
		mQRCodeView.showScanRect();
		mQRCodeView.startSpot();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mQRCodeView.startCamera();
		mQRCodeView.showScanRect();
		mQRCodeView.startSpot();
	}

	@Override
	protected void onStop() {
		// Stopping here frees the camera once the screen is no longer visible; onStart starts it
		// again.
		mQRCodeView.stopCamera();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		mQRCodeView.onDestroy();
		super.onDestroy();
	}
}
