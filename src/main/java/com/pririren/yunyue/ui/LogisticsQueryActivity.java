/*
 * Collects a courier company and a tracking number, then opens a web tracking page for them.
 * Tapping the company row starts LogisticsListActivity for a result with request code 11.
 * onActivityResult stores the returned name and code and displays the name. The query button
 * checks that a company was chosen and a number was typed before it launches YunSisterWebActivity
 * with a title and a URL built from both.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.utils.ToastUtils;

public class LogisticsQueryActivity extends SwipeBackActivity implements View.OnClickListener{

	private TextView tvLogticsNameDes;
	private TextView tvLogticsName;
	private LinearLayout layoutLogticsName;
	private TextView tvLogticsNoDes;
	private EditText edLogticsNo;
	private TextView btnQuery;

	private String logisticsName;
	/**
	 * Null until a company has been picked; the query button refuses to go on while it is empty.
	 */
	private String logisticsCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_logistics_query);
		findViews();
		initListener();
	}

	private void findViews() {
		tvLogticsNameDes = (TextView) findViewById(R.id.tv_deliver_name_des);
		tvLogticsName = (TextView) findViewById(R.id.tv_deliver_name);
		layoutLogticsName = (LinearLayout) findViewById(R.id.layout_deliver_name);
		tvLogticsNoDes = (TextView) findViewById(R.id.tv_deliver_no_des);
		edLogticsNo = (EditText) findViewById(R.id.ed_deliver_no);
		btnQuery = (TextView) findViewById(R.id.btn_query);
	}

	private void initListener() {
		layoutLogticsName.setOnClickListener(this);
		btnQuery.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_deliver_name:
			// Request code 11 must match the check in onActivityResult.
			startActivityForResult(new Intent(LogisticsQueryActivity.this, LogisticsListActivity.class), 11);
			break;
		case R.id.btn_query:
			// Because of trim(), a number made only of spaces counts as empty.
			String logticsNo = edLogticsNo.getText().toString().trim();
			if (TextUtils.isEmpty(logisticsCode)) {
				ToastUtils.ToastShortMessage(this, "请选择快递公司");
				return;
			}			
			if (TextUtils.isEmpty(logticsNo)) {
				ToastUtils.ToastShortMessage(this, "快递单号不能为空");
				return;
			}
			// For example, code "shunfeng" and number "123" give a URL ending in
			// "type=shunfeng&postid=123". The number is appended exactly as typed, without any
			// encoding.
			startActivity(new Intent(this,YunSisterWebActivity.class)
				.putExtra("title", "订单跟踪")
				.putExtra("url", "https://m.kuaidi100.com/index_all.html?type="+logisticsCode+"&postid="+logticsNo));
			break;

		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Backing out of the list returns RESULT_CANCELED, which leaves any earlier choice in
		// place.
		if(requestCode == 11 && resultCode == RESULT_OK){
			logisticsName = data.getStringExtra("name");
			logisticsCode = data.getStringExtra("code");
			tvLogticsName.setText(logisticsName);
		}
	}
}
