package com.pririren.yunyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.newvalue.LogisticValue;

import java.util.List;

/***
 * 快递公司列表adapter
 */
public class LogisticsAdapter extends BaseAdapter{
	private Activity mContext;
	private List<LogisticValue> mData;

	public LogisticsAdapter(Activity context, List<LogisticValue> data) {
		mContext = context;
		mData = data;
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
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_logistics, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.logistics_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(mData.get(position).getLogisticsName());
		return convertView;
	}

	private static class ViewHolder {
		TextView tvName;
	}
}
