/*
 * Shows reward records in the wallet detail row layout: each row carries a fixed reward label in
 * gray, the remark joined with the amount and the yuan sign, the formatted time, and no order id.
 * setData only swaps the list without notifying, so the caller must call notifyDataSetChanged for
 * the ListView to redraw.
 */
package com.pririren.yunyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.newvalue.RewardDetails;
import com.pririren.yunyue.utils.TextUtil;

import java.util.List;

public class RewardDetailsAdapter extends BaseAdapter{

	private Activity mContext;
	private List<RewardDetails> mData;

	public RewardDetailsAdapter(Activity context) {
		mContext = context;
	}

	public void setData(List<RewardDetails> data) {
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
			// The inflater is fetched from the activity each time a new row is created; recycled
			// rows skip this.
			LayoutInflater mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.wallet_details_item, null);
			holder.wallet_money = (TextView)convertView.findViewById(R.id.wallet_money);
			holder.wallet_name = (TextView)convertView.findViewById(R.id.wallet_name);
			holder.wallet_time = (TextView)convertView.findViewById(R.id.wallet_time);
			holder.wallet_orderid = (TextView)convertView.findViewById(R.id.wallet_orderid);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		RewardDetails rewardDetails = mData.get(position);
		String money = rewardDetails.getMoney();
		String remark = rewardDetails.getRemark();
		long cratetime = rewardDetails.getCreate_time();
		holder.wallet_money.setText("打赏");
		// Example: remark "X" and money "5" give "X5元"; the money is joined as text, not parsed.
		holder.wallet_name.setText(remark+money+"元");
		holder.wallet_time.setText("时    间:"+TextUtil.formatDate(cratetime));
		// Reward rows never show an order id, so the field is hidden on every bind, recycled rows
		// included.
		holder.wallet_orderid.setVisibility(View.GONE);
		holder.wallet_money.setTextColor(Color.GRAY);
		return convertView;
	}
	private static class ViewHolder{
		TextView wallet_money;
		TextView wallet_name;
		TextView wallet_time;
		TextView wallet_orderid;
	}

}
