package com.pririren.yunyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.widget.CircleImageView;

import java.util.List;

/**
 * Contact picker rows, grouped by sort letter. In multi-choice mode a row tap toggles the contact
 * and reports it to the delegate; in single-choice mode the row is left to the ListView's item
 * click. Contacts whose user id is in the selected list are shown checked and cannot be changed.
 */
public class ContactChooseAdapter extends BaseAdapter implements SectionIndexer {
	private Context mContext;
	private List<ContactValue> mList;
	private List<ContactValue> selectList;
	private List<Integer> selectedList;
	private boolean singleChoose;
	private ContactChooseDelegate delegate;

	public ContactChooseAdapter(Context context, List<ContactValue> list) {
		this.mContext = context;
		this.mList = list;
	}

	public void setDelegate(ContactChooseDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Keeps the caller's list by reference; the delegate is expected to add/remove on it.
	 */
	public void setSelectList(List<ContactValue> selectList) {
		this.selectList = selectList;
	}

	/**
	 * User ids that are already chosen (e.g. current group members) and stay fixed.
	 */
	public void setSelectedList(List<Integer> selectedList) {
		this.selectedList = selectedList;
	}

	public void setSingleChoose(boolean singleChoose) {
		this.singleChoose = singleChoose;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_contact_choose, null);
			holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
			holder.chooseCb = (CheckBox) convertView.findViewById(R.id.cb_choose);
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

		if (singleChoose) {
			holder.chooseCb.setVisibility(View.GONE);
			// The row must not consume the tap, so the ListView's item click returns the contact.
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
			return convertView;
		}
		holder.chooseCb.setVisibility(View.VISIBLE);
		if (selectedList != null && selectedList.contains(value.getUser_friend_id())) {
			holder.chooseCb.setChecked(true);
			holder.chooseCb.setEnabled(false);
			convertView.setOnClickListener(null);
			return convertView;
		}
		holder.chooseCb.setEnabled(true);
		final boolean isChoosed = selectList != null && selectList.contains(value);
		holder.chooseCb.setChecked(isChoosed);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delegate != null) {
					delegate.chooseContact(value, !isChoosed);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tvLetter;
		CheckBox chooseCb;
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

	public interface ContactChooseDelegate {
		void chooseContact(ContactValue contactValue, boolean isChoosed);
	}
}
