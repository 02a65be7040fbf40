/*
 * Lets the user pick one of five complaint reasons about another user, or open the complaint
 * notice. The reported user's id arrives as the int extra user_id. Each reason row forwards that
 * id as respondent_id, together with the trimmed text of its own label as reason, to
 * ComplainToSeverActivity and then closes this page. The notice row opens ComplainNoticeActivity
 * and leaves this page on the stack. initView must run after setContentView so the row lookups
 * find the inflated views.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririren.yunyue.R;

/**
 * 投诉页面
 */
public class ComplainActivity extends SwipeBackActivity implements View.OnClickListener {

	private RelativeLayout rl_complain_reason_1;
	private RelativeLayout rl_complain_reason_2;
	private RelativeLayout rl_complain_reason_3;
	private RelativeLayout rl_complain_reason_4;
	private RelativeLayout rl_complain_reason_5;
	private RelativeLayout rl_complain_notice;

	private TextView tv_complain_reason;
	private TextView tv_complain_reason_1;
	private TextView tv_complain_reason_2;
	private TextView tv_complain_reason_3;
	private TextView tv_complain_reason_4;
	private TextView tv_complain_reason_5;
	private TextView tv_complain_notice;
	/**
	 * Set to 1 through 5 by onClick to match the tapped reason row; stays 0 until a row is tapped.
	 */
	private int type = 0; // 投诉类型
	/**
	 * Falls back to 0 when the launching intent lacks user_id.
	 */
	private int user_id;

	/**
	 * Rebuilt on each reason tap, so it holds only the most recent request.
	 */
	private Intent intent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_complain);
		user_id = getIntent().getIntExtra("user_id", 0);
		initView();
	}

	private void initView() {
		tv_complain_reason = (TextView) findViewById(R.id.tv_complain_reason);
		tv_complain_reason_1 = (TextView) findViewById(R.id.tv_complain_reason_1);
		tv_complain_reason_2 = (TextView) findViewById(R.id.tv_complain_reason_2);
		tv_complain_reason_3 = (TextView) findViewById(R.id.tv_complain_reason_3);
		tv_complain_reason_4 = (TextView) findViewById(R.id.tv_complain_reason_4);
		tv_complain_reason_5 = (TextView) findViewById(R.id.tv_complain_reason_5);
		tv_complain_notice = (TextView) findViewById(R.id.tv_complain_notice);
		rl_complain_reason_1 = (RelativeLayout) findViewById(R.id.rl_complain_reason_1);
		rl_complain_reason_2 = (RelativeLayout) findViewById(R.id.rl_complain_reason_2);
		rl_complain_reason_3 = (RelativeLayout) findViewById(R.id.rl_complain_reason_3);
		rl_complain_reason_4 = (RelativeLayout) findViewById(R.id.rl_complain_reason_4);
		rl_complain_reason_5 = (RelativeLayout) findViewById(R.id.rl_complain_reason_5);
		rl_complain_notice = (RelativeLayout) findViewById(R.id.rl_complain_notice);

		rl_complain_reason_1.setOnClickListener(this);
		rl_complain_reason_2.setOnClickListener(this);
		rl_complain_reason_3.setOnClickListener(this);
		rl_complain_reason_4.setOnClickListener(this);
		rl_complain_reason_5.setOnClickListener(this);
		rl_complain_notice.setOnClickListener(this);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// All six rows share this listener, so the view id decides the branch; ids not listed fall
		// to default and do nothing.
		switch (v.getId()) {
		case R.id.rl_complain_notice:
			// There is no finish here, so going back from the notice returns to this chooser.
			startActivity(new Intent(getApplicationContext(), ComplainNoticeActivity.class));
			break;
		case R.id.rl_complain_reason_1:
			type = 1;
			intent = new Intent(this, ComplainToSeverActivity.class);
			intent.putExtra("respondent_id", user_id);
			// The reason sent is the label text itself, trimmed, so changing the label in the
			// layout changes what is sent.
			intent.putExtra("reason", tv_complain_reason_1.getText().toString().trim());
			startActivity(intent);
			// Closing this page means going back from the next screen skips the chooser.
			finish();
			break;
		case R.id.rl_complain_reason_2:
			type = 2;
			intent = new Intent(this, ComplainToSeverActivity.class);
			intent.putExtra("respondent_id", user_id);
			intent.putExtra("reason", tv_complain_reason_2.getText().toString().trim());
			startActivity(intent);
			finish();
			break;
		case R.id.rl_complain_reason_3:
			type = 3;
			intent = new Intent(this, ComplainToSeverActivity.class);
			intent.putExtra("respondent_id", user_id);
			intent.putExtra("reason", tv_complain_reason_3.getText().toString().trim());
			startActivity(intent);
			finish();
			break;
		case R.id.rl_complain_reason_4:
			type = 4;
			intent = new Intent(this, ComplainToSeverActivity.class);
			intent.putExtra("respondent_id", user_id);
			intent.putExtra("reason", tv_complain_reason_4.getText().toString().trim());
			startActivity(intent);
			finish();
			break;
		case R.id.rl_complain_reason_5:
			type = 5;
			intent = new Intent(this, ComplainToSeverActivity.class);
			intent.putExtra("respondent_id", user_id);
			intent.putExtra("reason", tv_complain_reason_5.getText().toString().trim());
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

}
