/*
 * Renders a reward-payer ranking in a ListView, each row showing the payer's nickname, signature,
 * avatar and total. Positions 0 to 2 get white text, their own banner background and a hidden rank
 * block; every later row gets dark text, a plain background and a visible rank number. A record
 * without a user is shown under a placeholder anonymous name. setData only swaps the list, so the
 * caller must call notifyDataSetChanged to redraw.
 */
package com.pririren.yunyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.newvalue.RewardPaySortValues;
import com.pririren.yunyue.newvalue.UserDetailValue;

import java.util.List;

public class RewardPaySortAdapter extends BaseAdapter {

	private Activity mContext;
	private List<RewardPaySortValues> mData;

	public RewardPaySortAdapter(Activity context) {
		mContext = context;
	}

	public void setData(List<RewardPaySortValues> data) {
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
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.item_rewardpay_sort, null);
			// The holder is filled once per new row and stored as its tag; recycled rows reuse it,
			// so each field below must be set again on every bind.
			holder.rwd_nickname = (TextView) convertView.findViewById(R.id.rwd_tv_title);
			holder.rwd_sign = (TextView) convertView.findViewById(R.id.rwd_tv_content);
			holder.rwd_total = (TextView) convertView.findViewById(R.id.rwd_tv_money);
			holder.rwd_imglogo = (ImageView) convertView.findViewById(R.id.rwd_hend);
			holder.rwd_sort = (TextView) convertView.findViewById(R.id.rwd_textsort);
			//色块
			holder.line_right = (LinearLayout) convertView.findViewById(R.id.line_right);
			//榜单
			holder.line_top = (LinearLayout) convertView.findViewById(R.id.line_top);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RewardPaySortValues paysort = mData.get(position);
		UserDetailValue value = paysort.getUser();
		// A missing user yields the anonymous name and an empty signature, which also clears text
		// left by a recycled row.
		if (value == null) {
			holder.rwd_nickname.setText("匿名用户");
			holder.rwd_sign.setText("");
		} else {
			holder.rwd_nickname.setText(value.getUser_nick_name());
			holder.rwd_sign.setText(value.getUser_signature());
		}
		holder.rwd_total.setText(paysort.getTotal());
		// With no user the load model is null; no placeholder or error image is set for this load.
		Glide.with(mContext).load(value == null ? null : value.getUser_logo()).asBitmap().into(holder.rwd_imglogo);

		// The rank comes only from the list position, not from any field of the record, so the
		// list order decides who is first.
		if (position == 0) {
			holder.rwd_total.setTextColor(mContext.getResources().getColor(R.color.textcolor_white));
			holder.rwd_nickname.setTextColor(mContext.getResources().getColor(R.color.textcolor_white));
			holder.rwd_sign.setTextColor(mContext.getResources().getColor(R.color.textcolor_white));

			holder.line_top.setBackgroundResource(R.mipmap.top1);
			// INVISIBLE hides the block but keeps its space in the row layout, unlike GONE.
			holder.line_right.setVisibility(View.INVISIBLE);
		} else if (position == 1) {
			holder.rwd_total.setTextColor(mContext.getResources().getColor(R.color.textcolor_white));
			holder.rwd_nickname.setTextColor(mContext.getResources().getColor(R.color.textcolor_white));
			holder.rwd_sign.setTextColor(mContext.getResources().getColor(R.color.textcolor_white));

			holder.line_top.setBackgroundResource(R.mipmap.top2);
			holder.line_right.setVisibility(View.INVISIBLE);
		} else if (position == 2) {
			holder.rwd_total.setTextColor(mContext.getResources().getColor(R.color.textcolor_white));
			holder.rwd_nickname.setTextColor(mContext.getResources().getColor(R.color.textcolor_white));
			holder.rwd_sign.setTextColor(mContext.getResources().getColor(R.color.textcolor_white));

			holder.line_top.setBackgroundResource(R.mipmap.top3);
			holder.line_right.setVisibility(View.INVISIBLE);
		} else {
			// Every branch sets all three text colors and the background, so a recycled top-three
			// row turns back to the plain style here.
			holder.rwd_total.setTextColor(mContext.getResources().getColor(R.color.textcolor_red2));
			holder.rwd_nickname.setTextColor(mContext.getResources().getColor(R.color.textcolor_black));
			holder.rwd_sign.setTextColor(mContext.getResources().getColor(R.color.textcolor_black));

			holder.line_top.setBackgroundResource(R.drawable.bg_pinkwrit);
			// Example: position 3 shows "4"; the top three rows never write this text.
			holder.rwd_sort.setText(String.valueOf(position + 1));
			holder.line_right.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView rwd_nickname;
		TextView rwd_userid;
		TextView rwd_sign;
		TextView rwd_total;
		ImageView rwd_imglogo;
		TextView rwd_sort;
		LinearLayout line_top;
		LinearLayout line_right;
	}

}
