package com.pririren.yunyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.newvalue.CountryCodeValue;

import java.util.List;

/**
 * Country rows: name and dialling code (shown as "+code").
 */
public class CountryAdapter extends BaseAdapter {
	private Context mContext;
	private List<CountryCodeValue> mList;

	public CountryAdapter(Context context, List<CountryCodeValue> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public CountryCodeValue getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_country, null);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_country_name);
			holder.codeTv = (TextView) convertView.findViewById(R.id.tv_country_code);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CountryCodeValue value = mList.get(position);
		holder.nameTv.setText(value.getCountryName());
		holder.codeTv.setText("+" + value.getCountryCode());
		return convertView;
	}

	private class ViewHolder {
		TextView nameTv;
		TextView codeTv;
	}
}
