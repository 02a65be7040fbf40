package com.pririren.yunyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.pririren.yunyue.R;

import java.util.List;

/***
 * 周边位置(POI)列表adapter; row 0 of the caller's list is its "不显示位置" entry.
 */
public class NearbyAdapter extends BaseAdapter{
	private Activity mContext;
	private List<PoiItem> mData;

	public NearbyAdapter(Activity context, List<PoiItem> data) {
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
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_nearby_position, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.nearby_position_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTitle.setText(mData.get(position).getTitle());
		return convertView;
	}

	private static class ViewHolder {
		TextView tvTitle;
	}
}
