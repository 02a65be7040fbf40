package com.pririren.yunyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.Utils;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.widget.CircleImageView;

import java.util.List;

/***
 * 搜索好友结果adapter
 */
public class MyFriendsAdapter extends BaseAdapter{
	private Activity mContext;

	private List<UserDetailValue> mData;

	/**
	 * Keeps the caller's list by reference. Later changes need notifyDataSetChanged.
	 */
	public MyFriendsAdapter(Activity mContext,List<UserDetailValue> mData){
		this.mContext=mContext;
		this.mData=mData;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int i) {
		return mData.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.may_know_friends_adapter,null);
			holder.tvPhone = (TextView) convertView.findViewById(R.id.my_friends_adapter_tv_phone);
			holder.tvNickName = (TextView) convertView.findViewById(R.id.my_friends_adapter_tv_nickname);
			holder.tvUserId = (TextView) convertView.findViewById(R.id.my_friends_adapter_tv_id);
			holder.imgLogo = (CircleImageView) convertView.findViewById(R.id.my_friends_adapter_img_logo);
			holder.addBtn = (Button) convertView.findViewById(R.id.my_friends_adapter_btn_add);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		final UserDetailValue user=mData.get(position);
		holder.tvPhone.setText(TextUtils.isEmpty(user.getHidePhone()) ? "" : user.getHidePhone());
		holder.tvNickName.setText(TextUtils.isEmpty(user.getUser_nick_name()) ? "" : user.getUser_nick_name());
		holder.tvUserId.setText(TextUtils.isEmpty(user.getUser_no()) ? "" : "云约号:"+user.getUser_no());
		Glide.with(mContext).load(user.getUser_logo()).asBitmap().error(R.drawable.logo).placeholder(R.drawable.logo).into(holder.imgLogo);
		View.OnClickListener toDetail = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// fromType 1: found by search.
				Utils.startUserDetailActivity(mContext, user.getUser_id(),0,0,1);
			}
		};
		holder.addBtn.setText("查看");
		holder.addBtn.setOnClickListener(toDetail);
		convertView.setOnClickListener(toDetail);
		return convertView;
	}

	private class ViewHolder {
		TextView tvPhone;
		TextView tvNickName;
		TextView tvUserId;
		Button addBtn;
		CircleImageView imgLogo;
	}

}
