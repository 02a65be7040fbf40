package com.pririren.yunyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.GroupUserValue;
import com.pririren.yunyue.widget.CircleImageView;

import java.util.List;

/**
 * Group member rows grouped by sort letter (new owner / new manager picker). Taps are left to the
 * ListView's item click.
 */
public class GroupSelectUserListAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	private List<GroupUserValue> mList;

	public GroupSelectUserListAdapter(Context context, List<GroupUserValue> list) {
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
			holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			holder.avatarImg = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GroupUserValue value = mList.get(position);
		// The letter title shows on the first row of each letter group.
		if (position == 0 || getSectionForPosition(position - 1) != getSectionForPosition(position)) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(value.getSortLetter());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.nameTv.setText(value.getShowName());
		Glide.with(mContext).load(value.getUser() == null ? "" : value.getUser().getUser_logo()).asBitmap()
				.error(R.mipmap.icon_default_avatar).placeholder(R.mipmap.icon_default_avatar).into(holder.avatarImg);
		return convertView;
	}

	private class ViewHolder {
		TextView tvLetter;
		CircleImageView avatarImg;
		TextView nameTv;
	}

	//===============SectionIndexer===============

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int sectionIndex) {
		for (int i = 0; i < getCount(); i++) {
			if (mList.get(i).getSortLetter().charAt(0) == sectionIndex) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		return mList.get(position).getSortLetter().charAt(0);
	}
}
