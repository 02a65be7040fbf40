/*
 * Shows the outcome of a WeChat payment. onCreate and onNewIntent hand the launching Intent to the
 * WeChat API, which reports back through onResp. onResp publishes the result code to
 * PayUtils.payResult, sets the result image and text, and calls the three setType methods with a
 * status string. Those methods assemble user credentials from the "lnUser" preferences together
 * with Constant.ORDERID.
 */
package com.pririren.yunyue.wxapi;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririren.yunyue.BaseActivity;
import com.pririren.yunyue.Constant;
import com.pririren.yunyue.R;
import com.pririren.yunyue.utils.PayUtils;
import com.lq.commen.widget.CommonTitle;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;
	private CommonTitle commonTitle;
	private ImageView zhifu_image;
	private TextView text_show;
	private SharedPreferences sharedPreferences;
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		// Views and preferences are set up before handleIntent, because the response callback
		// writes to both.
		initView();
		sharedPreferences = getSharedPreferences( "lnUser", 0);
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
	}
	private void initView() {
		commonTitle = (CommonTitle) findViewById(R.id.commonTitle);
		zhifu_image = (ImageView) findViewById(R.id.zhifu_image);
		text_show = (TextView) findViewById(R.id.text_show);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return this newest Intent; handleIntent then delivers its
		// response to the same handlers.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	/**
	 * Requests from WeChat are ignored; only responses are acted on.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Hands the code on to PayUtils.weChatPay, which waits for it to leave -1, its "still
		// waiting": WeChat's failure code -1 goes on as 1, which it reads as failure too.
		PayUtils.payResult = resp.errCode == -1 ? 1 : resp.errCode;
		// Codes map to status strings: success 0 gives "1", failure -1 gives "2" and cancel -2
		// gives "3". Any other code leaves the screen untouched and calls no setType method.
		if(resp.errCode==0){
			zhifu_image.setImageResource(R.drawable.yunyue_tivk);
			text_show.setText("支付成功");
			setType("1");
			setType_WS("1");
			setType_YYG("1");
		}else if(resp.errCode==-1){
			zhifu_image.setImageResource(R.drawable.yunyue_thefork);
			text_show.setText("支付失败");
			setType("2");
			setType_WS("2");
			setType_YYG("2");
		}else if(resp.errCode==-2){
			text_show.setText("支付已取消");
			zhifu_image.setImageResource(R.drawable.yunyue_thefork);
			setType("3");
			setType_WS("3");
			setType_YYG("3");

		}
	}

	/**
	 * Fills a new map with the user id, token and login identifier, each an empty string when
	 * missing from preferences, plus the current Constant.ORDERID and the given status.
	 */
	private void setType(String type) {
		Map<String,Object> objectMap=new HashMap<String, Object>();
		objectMap.put("user_id", sharedPreferences.getString("userId", ""));
		objectMap.put("token", sharedPreferences.getString("token", ""));
		objectMap.put("user_login_identifier", sharedPreferences.getString("identifier", ""));
		objectMap.put("orderid", Constant.ORDERID);
		objectMap.put("status", type);
	}

	/**
	 * Builds the same five keys as setType for the status passed in.
	 */
	private void setType_WS(String type) {
		Map<String,Object> objectMap=new HashMap<String, Object>();
		objectMap.put("user_id", sharedPreferences.getString("userId", ""));
		objectMap.put("token", sharedPreferences.getString("token", ""));
		objectMap.put("user_login_identifier", sharedPreferences.getString("identifier", ""));
		objectMap.put("orderid", Constant.ORDERID);
		objectMap.put("status", type);
	}

	private void setType_YYG(String type) {
		Map<String,Object> objectMap=new HashMap<String, Object>();
		objectMap.put("user_id", sharedPreferences.getString("userId", ""));
		objectMap.put("token", sharedPreferences.getString("token", ""));
		objectMap.put("user_login_identifier", sharedPreferences.getString("identifier", ""));
		objectMap.put("orderid", Constant.ORDERID);
		objectMap.put("status", type);
	}
}
