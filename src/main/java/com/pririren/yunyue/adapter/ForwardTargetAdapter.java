package com.pririren.yunyue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.chat.value.GroupValue;
import com.pririren.yunyue.widget.CircleImageView;

import java.util.List;

/**
 * Grid cells of the forward/share dialog: the chosen contacts first, then the chosen groups, each
 * with avatar and name.
 */
public class ForwardTargetAdapter extends BaseAdapter {
	private Context mContext;
	private List<ContactValue> contactList;
	private List<GroupValue> groupList;

	public ForwardTargetAdapter(Context context, List<ContactValue> contactList, List<GroupValue> groupList) {
		this.mContext = context;
		this.contactList = contactList;
		this.groupList = groupList;
	}

	private int contactCount() {
		return contactList == null ? 0 : contactList.size();
	}

	@Override
	public int getCount() {
		return contactCount() + (groupList == null ? 0 : groupList.size());
	}

	@Override
	public Object getItem(int position) {
		return position < contactCount() ? contactList.get(position) : groupList.get(position - contactCount());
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.em_grid, null);
			holder.avatarImg = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			holder.identificationImg = (ImageView) convertView.findViewById(R.id.img_identification);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.identificationImg.setVisibility(View.GONE);

		String logo;
		int defaultImg;
		if (position < contactCount()) {
			ContactValue contactValue = contactList.get(position);
			holder.nameTv.setText(contactValue.getShowName());
			logo = contactValue.getFriendUser() == null ? null : contactValue.getFriendUser().getUser_logo();
			defaultImg = R.mipmap.icon_default_avatar;
		} else {
			GroupValue groupValue = groupList.get(position - contactCount());
			holder.nameTv.setText(groupValue.getGroup_name());
			logo = groupValue.getGroup_logo();
			defaultImg = R.drawable.em_group_icon;
		}
		if (TextUtils.isEmpty(logo)) {
			Glide.clear(holder.avatarImg);
			holder.avatarImg.setImageResource(defaultImg);
		} else {
			Glide.with(mContext).load(logo).asBitmap().placeholder(defaultImg).error(defaultImg).into(holder.avatarImg);
		}
		return convertView;
	}

	private class ViewHolder {
		CircleImageView avatarImg;
		TextView nameTv;
		ImageView identificationImg;
	}
}
