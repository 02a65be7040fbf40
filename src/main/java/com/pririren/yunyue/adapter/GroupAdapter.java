package com.pririren.yunyue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.GroupValue;
import com.pririren.yunyue.widget.CircleImageView;

import java.util.List;

/**
 * Group list rows. Row 0 is the "new group" entry and group k sits at row k + 1 (the host's item
 * click counts on that). With type 2 each group row carries a check box and a tap toggles the
 * group through the delegate instead of reaching the ListView's item click.
 */
public class GroupAdapter extends BaseAdapter {
	private static final int TYPE_NEW_GROUP = 0;
	private static final int TYPE_GROUP = 1;

	private Context mContext;
	private List<GroupValue> mList;
	private List<GroupValue> selectList;
	private int type;
	private GroupDelegate delegate;

	public GroupAdapter(Context context, List<GroupValue> list, int type) {
		this.mContext = context;
		this.mList = list;
		this.type = type;
	}

	public void setDelegate(GroupDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Keeps the caller's list by reference; the delegate is expected to add/remove on it.
	 */
	public void setSelectList(List<GroupValue> selectList) {
		this.selectList = selectList;
	}

	@Override
	public int getCount() {
		return (mList == null ? 0 : mList.size()) + 1;
	}

	@Override
	public GroupValue getItem(int position) {
		return position == 0 ? null : mList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? TYPE_NEW_GROUP : TYPE_GROUP;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_new, null);
			}
			return convertView;
		}
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_group_list, null);
			holder.chooseCb = (CheckBox) convertView.findViewById(R.id.cb_choose);
			holder.avatarImg = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
			holder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final GroupValue value = mList.get(position - 1);
		holder.nameTv.setText(value.getGroup_name());
		if (TextUtils.isEmpty(value.getGroup_logo())) {
			Glide.clear(holder.avatarImg);
			holder.avatarImg.setImageResource(R.drawable.em_group_icon);
		} else {
			Glide.with(mContext).load(value.getGroup_logo()).asBitmap().placeholder(R.drawable.em_group_icon)
					.error(R.drawable.em_group_icon).into(holder.avatarImg);
		}

		if (type != 2) {
			holder.chooseCb.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
			return convertView;
		}
		holder.chooseCb.setVisibility(View.VISIBLE);
		// Selected groups may be copies (passed through an Intent), so they are matched by group id.
		final GroupValue selected = findSelected(value.getGroup_id());
		holder.chooseCb.setChecked(selected != null);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delegate != null) {
					// On unchoose the instance held in the select list is handed back, so the host
					// can remove it.
					delegate.chooseGroup(selected != null ? selected : value, selected == null);
				}
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	private GroupValue findSelected(int groupId) {
		if (selectList != null) {
			for (GroupValue groupValue : selectList) {
				if (groupValue.getGroup_id() == groupId) {
					return groupValue;
				}
			}
		}
		return null;
	}

	private class ViewHolder {
		CheckBox chooseCb;
		CircleImageView avatarImg;
		TextView nameTv;
	}

	public interface GroupDelegate {
		void chooseGroup(GroupValue groupValue, boolean isChooseed);
	}
}
