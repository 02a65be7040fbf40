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
import com.pririren.yunyue.newvalue.CommentLikeValue;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.widget.CircleImageView;

import java.util.List;

/***
 * 帖子打赏列表adapter: who rewarded and how much.
 */
public class RewardCommunityAdapter extends BaseAdapter{
	private Activity mContext;
	private List<CommentLikeValue> mData;

	public RewardCommunityAdapter(Activity context, List<CommentLikeValue> data) {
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
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_reward_community, null);
			holder.imgAvatar = (CircleImageView) convertView.findViewById(R.id.reward_community_avatar);
			holder.tvName = (TextView) convertView.findViewById(R.id.reward_community_name);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.reward_community_money);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CommentLikeValue reward = mData.get(position);
		UserDetailValue user = reward.getUser();
		holder.tvName.setText(user == null || TextUtils.isEmpty(user.getUser_nick_name()) ? "" : user.getUser_nick_name());
		holder.tvMoney.setText(TextUtils.isEmpty(reward.getMoney()) ? "" : reward.getMoney() + "元");
		Glide.with(mContext).load(user == null ? null : user.getUser_logo()).asBitmap().error(R.drawable.icon_default).placeholder(R.drawable.icon_default).into(holder.imgAvatar);
		return convertView;
	}

	private static class ViewHolder {
		CircleImageView imgAvatar;
		TextView tvName;
		TextView tvMoney;
	}
}
