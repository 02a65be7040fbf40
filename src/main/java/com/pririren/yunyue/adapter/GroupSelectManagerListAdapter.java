package com.pririren.yunyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.GroupUserValue;
import com.pririren.yunyue.widget.CircleImageView;

import java.util.List;

/**
 * Group manager rows (avatar and name) shown above the member list. Taps are left to the
 * ListView's item click.
 */
public class GroupSelectManagerListAdapter extends BaseAdapter {
	private Context mContext;
	private List<GroupUserValue> mList;

	public GroupSelectManagerListAdapter(Context context, List<GroupUserValue> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public GroupUserValue getItem(int position) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_list, null);
			convertView.findViewById(R.id.catalog).setVisibility(View.GONE);
			holder.avatarImg = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupUserValue value = mList.get(position);
		holder.nameTv.setText(value.getShowName());
		Glide.with(mContext).load(value.getUser() == null ? "" : value.getUser().getUser_logo()).asBitmap()
				.error(R.mipmap.icon_default_avatar).placeholder(R.mipmap.icon_default_avatar).into(holder.avatarImg);
		return convertView;
	}

	private class ViewHolder {
		CircleImageView avatarImg;
		TextView nameTv;
	}
}
