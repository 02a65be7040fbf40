package com.pririren.yunyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.widget.CircleImageView;

import java.util.List;

/***
 * 附近的人adapter. Row taps are handled by the activity.
 */
public class NearbyPeopleAdapter extends BaseAdapter{
	private Activity mContext;
	private List<UserDetailValue> mData;

	/**
	 * Keeps the caller's list by reference. Later changes need notifyDataSetChanged.
	 */
	public NearbyPeopleAdapter(Activity context, List<UserDetailValue> data) {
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
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_nearby_people, null);
			holder.imgAvatar = (CircleImageView) convertView.findViewById(R.id.nearby_people_avatar);
			holder.tvName = (TextView) convertView.findViewById(R.id.nearby_people_name);
			holder.tvSex = (TextView) convertView.findViewById(R.id.nearby_people_sex);
			holder.tvSign = (TextView) convertView.findViewById(R.id.nearby_people_sign);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserDetailValue user = mData.get(position);
		holder.tvName.setText(TextUtils.isEmpty(user.getUser_nick_name()) ? "" : user.getUser_nick_name());
		// 1 男, 2 女, anything else is not shown.
		holder.tvSex.setText(user.getUser_sex() == 1 ? "男" : user.getUser_sex() == 2 ? "女" : "");
		holder.tvSign.setText(TextUtils.isEmpty(user.getUser_signature()) ? "" : user.getUser_signature());
		Glide.with(mContext).load(user.getUser_logo()).asBitmap().error(R.drawable.logo).placeholder(R.drawable.logo).into(holder.imgAvatar);
		return convertView;
	}

	private static class ViewHolder {
		CircleImageView imgAvatar;
		TextView tvName;
		TextView tvSex;
		TextView tvSign;
	}
}
