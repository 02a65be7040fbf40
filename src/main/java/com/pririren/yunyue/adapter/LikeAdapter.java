package com.pririren.yunyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririren.yunyue.model.LikeModel;

import java.util.List;

/**
 * Rows of the users who liked a post (nickname per row).
 */
public class LikeAdapter extends BaseAdapter {
	private Context mContext;
	private List<LikeModel> mList;

	public LikeAdapter(Context context, List<LikeModel> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public LikeModel getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, null);
		}
		LikeModel value = mList.get(position);
		((TextView) convertView.findViewById(android.R.id.text1))
				.setText(value.getUser() == null ? value.getUser_id() : value.getUser().getUser_nick_name());
		return convertView;
	}
}
