/*
 * Renders wallet transactions in a ListView, choosing each row's texts by the record's type and,
 * for type 0, its status. Type 0 shows either a status word or a colored signed amount, with an
 * order id only for statuses 1 and 4; types 1 to 3 bind identically, coloring the signed amount by
 * its prefix and always showing the order id. The holder keeps the money view's default colors
 * from inflation so each bind can undo color changes left by an earlier row.
 */
package com.pririren.yunyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.newvalue.WalletDetails;
import com.pririren.yunyue.utils.TextUtil;

import java.util.List;

public class WalletDetailsAdapter extends BaseAdapter{
	private Activity mContext;
	private List<WalletDetails> mData;
	public WalletDetailsAdapter(Activity context) {
		mContext = context;
	}
	/**
	 * Only swaps the list; the caller must call notifyDataSetChanged for the ListView to redraw.
	 */
	public void setData(List<WalletDetails> data) {
		this.mData = data;
	}
	
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();

	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);

	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.wallet_details_item, null);
			holder.wallet_money = (TextView)convertView.findViewById(R.id.wallet_money);
			// Captured once, right after inflation and before any bind changes the color, so it
			// holds the layout's own colors.
			holder.wallet_money_colors = holder.wallet_money.getTextColors();
			holder.wallet_name = (TextView)convertView.findViewById(R.id.wallet_name);
			holder.wallet_time = (TextView)convertView.findViewById(R.id.wallet_time);
			holder.wallet_orderid = (TextView)convertView.findViewById(R.id.wallet_orderid);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		WalletDetails walletDetails = mData.get(position);
		String prefix = walletDetails.getPrefix();
		String money = walletDetails.getMoney();
		int status = walletDetails.getStatus();
		walletDetails.getDescribe();
		String remark = walletDetails.getRemark();
		long cratetime = walletDetails.getCreate_time();
		// Set for every type; types 1 to 3 later set the same formatted value again.
		String day = TextUtil.reFormatDate(cratetime);
		holder.wallet_time.setText(day);
		String orderid = walletDetails.getOrder_id();
		int type = walletDetails.getType();
		// Example: a row bound as status 2 is left dark gray; recycled for a status 3 row, it
		// would keep that gray without this reset.
		holder.wallet_money.setTextColor(holder.wallet_money_colors);
		// Statuses 0, 2 and 3 show a status word and hide the order id; any status outside 0 to 4
		// sets no text at all, so the row keeps what a recycled view last showed.
		if(type == 0){
			//充值
			
		    switch (status) {
		    case 0:
		    	//待支付
		    	holder.wallet_money.setText("未支付");
		    	holder.wallet_name.setText(remark);
		    	holder.wallet_orderid.setVisibility(View.GONE);
		    	break;
		    case 1:
		    	//成功
		    	holder.wallet_name.setText(remark);
		    	// The color travels inside the HTML span; with prefix "+" and money "10.00" the
		    	// text reads +10.00.
		    	holder.wallet_money.setText(Html.fromHtml("<font color=#1bb762>"+prefix+money+"</font>"));
		    	holder.wallet_orderid.setText("订单号:"+orderid);
		    	holder.wallet_orderid.setVisibility(View.VISIBLE);
		    	break;
		    case 2:
		    	//失败
		    	holder.wallet_money.setText("充值失败");
		    	holder.wallet_name.setText(remark);
		    	holder.wallet_orderid.setVisibility(View.GONE);
		    	// Only the failed case changes the text color directly. The other cases either color
		    	// through HTML or keep the layout's default color, restored above for every row.
		    	holder.wallet_money.setTextColor(Color.DKGRAY);
		    	break;
		    case 3:
		    	//取消
		    	holder.wallet_money.setText("充值取消");
		    	holder.wallet_name.setText(remark);
		    	holder.wallet_orderid.setVisibility(View.GONE);
		    	break;
		    case 4:
		    	//处理中
		    	holder.wallet_name.setText(remark);
		    	holder.wallet_money.setText("处理中");
		    	holder.wallet_orderid.setText("订单号:"+orderid);
				holder.wallet_orderid.setVisibility(View.VISIBLE);
		    	break;
		    }
		}else if(type == 1){
			holder.wallet_name.setText(remark);
			// Prefix has equals called on it, so it must be non-null here; a prefix other than "+"
			// or "-" leaves the money text from the recycled row.
			if(prefix.equals("+")){
				holder.wallet_money.setText(Html.fromHtml("<font color=#AF5E6C>"+prefix+money+"</font>"));
			}else if(prefix.equals("-")){
				holder.wallet_money.setText(Html.fromHtml("<font color=#26973C>"+prefix+money+"</font>"));
			}
			holder.wallet_time.setText(TextUtil.reFormatDate(cratetime));
			holder.wallet_orderid.setText("订单号:"+orderid);
			holder.wallet_orderid.setVisibility(View.VISIBLE);
		}else if(type == 2){
			holder.wallet_name.setText(remark);
			if(prefix.equals("+")){
				holder.wallet_money.setText(Html.fromHtml("<font color=#AF5E6C>"+prefix+money+"</font>"));
			}else if(prefix.equals("-")){
				holder.wallet_money.setText(Html.fromHtml("<font color=#26973C>"+prefix+money+"</font>"));
			}
			holder.wallet_time.setText(TextUtil.reFormatDate(cratetime));
			holder.wallet_orderid.setText("订单号:"+orderid);
			holder.wallet_orderid.setVisibility(View.VISIBLE);
		}else if(type == 3){
			holder.wallet_name.setText(remark);
			if(prefix.equals("+")){
				holder.wallet_money.setText(Html.fromHtml("<font color=#AF5E6C>"+prefix+money+"</font>"));
			}else if(prefix.equals("-")){
				holder.wallet_money.setText(Html.fromHtml("<font color=#26973C>"+prefix+money+"</font>"));
			}
			holder.wallet_time.setText(TextUtil.reFormatDate(cratetime));
			holder.wallet_orderid.setText("订单号:"+orderid);
			holder.wallet_orderid.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	private static class ViewHolder{
		TextView wallet_money;
		ColorStateList wallet_money_colors;
		TextView wallet_name;
		TextView wallet_time;
		TextView wallet_orderid;
	}
}
