package com.pririren.yunyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.newvalue.BankCardValue;

import java.util.List;

/**
 * Bank picker rows: logo and bank name.
 */
public class BankCardAdapter2 extends BaseAdapter {
	private Context mContext;
	private List<BankCardValue> mList;

	public BankCardAdapter2(Context context, List<BankCardValue> list) {
		this.mContext = context;
		this.mList = list;
	}

	/**
	 * Only swaps the list reference; the caller calls notifyDataSetChanged afterwards.
	 */
	public void setData(List<BankCardValue> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public BankCardValue getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_bank_card, null);
			holder.logoImg = (ImageView) convertView.findViewById(R.id.img_bank_logo);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_bank_name);
			convertView.findViewById(R.id.tv_bank_card_num).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BankCardValue value = mList.get(position);
		holder.nameTv.setText(value.getBankname());
		Glide.with(mContext).load(value.getLogo()).placeholder(R.drawable.ph_image).error(R.drawable.ph_image)
				.into(holder.logoImg);
		return convertView;
	}

	private class ViewHolder {
		ImageView logoImg;
		TextView nameTv;
	}
}
