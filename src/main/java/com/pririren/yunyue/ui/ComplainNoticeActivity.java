/*
 * Shows the complaint notice page and sizes a status bar spacer view before the rest of the page
 * is wired. On API 19 and above the window gets a translucent status bar; below that the spacer is
 * hidden. The spacer height comes from Constant.STATUS_HEIGHT unless that equals 23, in which case
 * the system status_bar_height dimension is looked up instead. initView then titles the page,
 * hides the right button and makes the back icon finish the activity.
 */
package com.pririren.yunyue.ui;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririren.yunyue.Constant;
import com.pririren.yunyue.R;

/**
 * 投诉须知页面
 * 
 */

public class ComplainNoticeActivity extends SwipeBackActivity implements
		View.OnClickListener {

	private ImageView btnLeft;
	private TextView tvTitle;
	private Button btnRight;
	private TextView tv_complain_notice;
	private TextView tv_status;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_complain_notice);
		// 沉浸式状态栏
				tv_status = (TextView) findViewById(R.id.tv_status);
				if (Build.VERSION.SDK_INT >= 19) {
					// 透明状态栏
					getWindow().addFlags(
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				}else{
					tv_status.setVisibility(View.GONE);
				}
				// Any other value is applied directly as the spacer height in pixels.
				if (Constant.STATUS_HEIGHT != 23) {// 如果不等于23
					Log.d("AA", "此时的ConStant.STATUS_HEIGHT为：" + Constant.STATUS_HEIGHT);

					// The cast needs tv_status to sit in a LinearLayout in the layout.
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_status
							.getLayoutParams();
					layoutParams.height = Constant.STATUS_HEIGHT;
					tv_status.setLayoutParams(layoutParams);
				} else {
					// 通过反射读取系统状态栏高度
					int statusBarHeight = -1;
					try {
						// Reads the status bar dimen id from the internal resource class by
						// reflection. If any step throws, the public dimen identifier is tried; if
						// that is missing too, the layout's own height is kept.
						Class<?> clazz = Class.forName("com.android.internal.R$dimen");
						Object object = clazz.newInstance();
						int height = Integer.parseInt(clazz.getField("status_bar_height")
								.get(object).toString());
						statusBarHeight = getResources().getDimensionPixelSize(height);
					} catch (Exception e) {
						e.printStackTrace();
						int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
						// getIdentifier returns 0 when no such resource exists, so only a positive
						// id is read.
						if (resId > 0) {
							statusBarHeight = getResources().getDimensionPixelSize(resId);
						}
					}
					
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_status
								.getLayoutParams();
						if (statusBarHeight >= 0) {
							layoutParams.height = statusBarHeight;
						}
						tv_status.setLayoutParams(layoutParams);
					
				}
		initView();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	private void initView() {
		btnLeft = (ImageView) findViewById(R.id.btn_back);
		btnRight = (Button) findViewById(R.id.btn_next);
		btnRight.setVisibility(View.GONE);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("投诉须知");
		tv_complain_notice = (TextView) findViewById(R.id.tv_complain_notice);
		btnLeft.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}

	}
}
