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
import com.pririren.yunyue.chat.util.Utils;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.widget.CircleImageView;

import java.util.List;

/**
 * Description: 联系人列表 adapter. Rows are grouped by sort letter; a tap opens the friend's
 * detail screen.
 */
public class LnContactListAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	private List<ContactValue> mList;

	public LnContactListAdapter(Context context, List<ContactValue> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ContactValue getItem(int position) {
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

		final ContactValue value = mList.get(position);
		// The letter title shows on the first row of each letter group (the list comes sorted).
		if (position == 0 || getSectionForPosition(position - 1) != getSectionForPosition(position)) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(value.getSortLetter());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.nameTv.setText(value.getShowName());
		Glide.with(mContext).load(value.getFriendUser() == null ? "" : value.getFriendUser().getUser_logo()).asBitmap()
				.error(R.mipmap.icon_default_avatar).placeholder(R.mipmap.icon_default_avatar).into(holder.avatarImg);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.startUserDetailActivity(mContext, value.getUser_friend_id(), value.getFriend_id(), 0, 0);
			}
		});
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

	/**
	 * Position of the first contact whose sort letter is the given char, or -1. The position is
	 * within this adapter (list header views are not counted).
	 */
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
