package com.pririren.yunyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.newvalue.MyPointsValues;
import com.pririren.yunyue.utils.TextUtil;

import java.util.List;

/***
 * 等级经验值记录adapter: remark, time and the points gained.
 */
public class MyLevelPointsAdapter extends BaseAdapter{
	private Activity mContext;
	private List<MyPointsValues> mData;

	public MyLevelPointsAdapter(Activity context) {
		mContext = context;
	}

	/**
	 * This does not call notifyDataSetChanged, so the caller must redraw after setting data.
	 */
	public void setData(List<MyPointsValues> data) {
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
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_my_points, null);
			holder.tvRemark = (TextView) convertView.findViewById(R.id.my_points_remark);
			holder.tvTime = (TextView) convertView.findViewById(R.id.my_points_time);
			holder.tvScore = (TextView) convertView.findViewById(R.id.my_points_score);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyPointsValues values = mData.get(position);
		holder.tvRemark.setText(values.getRemark() == null ? "" : values.getRemark());
		holder.tvTime.setText(values.getCreate_time() == 0 ? "" : TextUtil.reFormatDate(values.getCreate_time()));
		holder.tvScore.setText((values.getScore() >= 0 ? "+" : "") + values.getScore());
		return convertView;
	}

	private static class ViewHolder {
		TextView tvRemark;
		TextView tvTime;
		TextView tvScore;
	}
}
