/*
 * Shows suggested users in a list, one row per entry, built from the entry's nested user details.
 * Each row has an add button that opens the user's detail screen. The list is given at
 * construction and read directly by every call.
 */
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
import com.pririren.yunyue.newvalue.MayBeFriendsValue;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.widget.CircleImageView;

import java.util.List;

/***
 * 可能认识的人adapter
 */
public class MayKnowFriendsAdapter extends BaseAdapter{
	private Activity mContext;

	private List<MayBeFriendsValue> mData;

	public MayKnowFriendsAdapter(Activity mContext,List<MayBeFriendsValue> mData){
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
		// Each entry is expected to carry a user; the rest of the binding reads only from it.
		final UserDetailValue nearbyPeople=mData.get(position).getUser();
		// The view named tvPhone displays the nickname here.
		holder.tvPhone.setText(nearbyPeople.getUser_nick_name());
		// An empty or null signature clears the text, so a reused row does not keep another user's
		// signature.
		if(TextUtils.isEmpty(nearbyPeople.getUser_signature())){
			holder.tvNickName.setText("");
		}else{
			holder.tvNickName.setText(nearbyPeople.getUser_signature());
		}
		String logo=nearbyPeople.getUser_logo();
		Glide.with(mContext).load(logo).asBitmap().error(R.drawable.logo).placeholder(R.drawable.logo).into(holder.imgLogo);
		// The button opens the detail screen with 3 as the last argument instead of sending a
		// request from here.
		holder.addBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Utils.startUserDetailActivity(mContext, nearbyPeople.getUser_id(),0,0,3);
			}
		});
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
