package com.pririren.yunyue.adapter;

import android.app.Activity;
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
import com.pririren.yunyue.newvalue.InviteListValue;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.utils.TextUtil;
import com.pririren.yunyue.widget.CircleImageView;

import java.util.List;

/***
 * 新的朋友adapter: friend requests (FRIEND_INVITE_ME, friendApply), group invitations
 * (GROUP_INVITE_ME, groupApply) and join requests to a group I manage (GROUP_APPLY_ME, groupApply).
 * In edit mode each row shows a check box whose changes go to the delegate.
 */
public class NewFriendsMsgAdapter extends BaseAdapter{
	private Activity mContext;
	private List<InviteListValue.ListBean> mData;
	private boolean isEditable;
	private NewFriendsMsgAdapterDelegate delegate;

	public interface NewFriendsMsgAdapterDelegate {
		void selectFriendMsg(InviteListValue.ListBean bean, boolean isSelected);
	}

	public NewFriendsMsgAdapter(Activity context) {
		mContext = context;
	}

	public void setNewFriendsMsgAdapterDelegate(NewFriendsMsgAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Keeps the caller's list by reference and redraws.
	 */
	public void setData(List<InviteListValue.ListBean> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	/**
	 * Leaving edit mode clears the ticks of the remaining rows.
	 */
	public void setEditable(boolean editable) {
		this.isEditable = editable;
		if (!editable && mData != null) {
			for (InviteListValue.ListBean bean : mData) {
				bean.setChecked(false);
			}
		}
		notifyDataSetChanged();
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
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_new_friends_msg, null);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.new_friends_msg_check);
			holder.imgAvatar = (CircleImageView) convertView.findViewById(R.id.new_friends_msg_avatar);
			holder.tvName = (TextView) convertView.findViewById(R.id.new_friends_msg_name);
			holder.tvReason = (TextView) convertView.findViewById(R.id.new_friends_msg_reason);
			holder.tvTime = (TextView) convertView.findViewById(R.id.new_friends_msg_time);
			holder.tvState = (TextView) convertView.findViewById(R.id.new_friends_msg_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final InviteListValue.ListBean bean = mData.get(position);
		UserDetailValue user = bean.getUser();
		String userName = user == null || user.getUser_nick_name() == null ? "" : user.getUser_nick_name();
		String logo = user == null ? null : user.getUser_logo();
		String reason = null;
		int state = 0;
		if (TextUtils.equals(bean.getType(), "FRIEND_INVITE_ME")) {
			holder.tvName.setText(userName);
			if (bean.getFriendApply() != null) {
				reason = bean.getFriendApply().getFriend_apply_msg();
				state = bean.getFriendApply().getFriend_state();
			}
			holder.tvState.setText(state == 1 ? "已添加" : "等待验证");
		} else {
			String groupName = bean.getGroup() == null || bean.getGroup().getGroup_name() == null ? "" : bean.getGroup().getGroup_name();
			if (bean.getGroup() != null && !TextUtils.isEmpty(bean.getGroup().getGroup_logo())) {
				logo = bean.getGroup().getGroup_logo();
			}
			if (TextUtils.equals(bean.getType(), "GROUP_APPLY_ME")) { //申请加入我管理的群
				holder.tvName.setText(userName + " 申请加入群 " + groupName);
			} else { //群邀请我
				holder.tvName.setText(userName + " 邀请你加入群 " + groupName);
			}
			if (bean.getGroupApply() != null) {
				Object msg = bean.getGroupApply().getGroup_apply_msg();
				reason = msg == null ? null : String.valueOf(msg);
				state = bean.getGroupApply().getGroup_state();
			}
			holder.tvState.setText(state == 1 ? "已加入" : "等待验证");
		}
		holder.tvReason.setText(reason == null ? "" : reason);
		holder.tvTime.setText(bean.getTime() == 0 ? "" : TextUtil.reFormatDate(bean.getTime()));
		Glide.with(mContext).load(logo).asBitmap().error(R.drawable.logo).placeholder(R.drawable.logo).into(holder.imgAvatar);

		holder.checkBox.setVisibility(isEditable ? View.VISIBLE : View.GONE);
		holder.checkBox.setChecked(bean.isChecked());
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isChecked = ((CheckBox) v).isChecked();
				bean.setChecked(isChecked);
				if (delegate != null) {
					delegate.selectFriendMsg(bean, isChecked);
				}
			}
		});
		return convertView;
	}

	private static class ViewHolder {
		CheckBox checkBox;
		CircleImageView imgAvatar;
		TextView tvName;
		TextView tvReason;
		TextView tvTime;
		TextView tvState;
	}
}
