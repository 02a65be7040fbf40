package com.pririren.yunyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of the hot/recent address list of the position picker, one address text per row.
 */
public class HotPositionAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> mList;

	public HotPositionAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Keeps the caller's list by reference; the caller refreshes after changing it.
	 */
	public void setData(List<String> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public String getItem(int position) {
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
		((TextView) convertView.findViewById(android.R.id.text1)).setText(mList.get(position));
		return convertView;
	}
}
