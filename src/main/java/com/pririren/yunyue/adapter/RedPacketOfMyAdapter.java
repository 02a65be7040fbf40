/*
 * Lists red-packet claim records in a ListView: each row shows the packet sender's avatar and
 * nickname, the record's creation time, the amount claimed, and a pin icon for one combination of
 * packet settings. setData replaces the list and refreshes the view; getView recycles rows through
 * a ViewHolder held as the tag.
 */
package com.pririren.yunyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pririren.yunyue.R;
import com.pririren.yunyue.newvalue.RedEnvelopeRecordValue;
import com.pririren.yunyue.utils.TextUtil;
import com.pririren.yunyue.widget.CircleImageView;

import java.util.List;

public class RedPacketOfMyAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private Context context;
	/**
	 * Null until setData; getCount then reports zero rows.
	 */
	private List<RedEnvelopeRecordValue.RedDetailListBean> mData;

    public RedPacketOfMyAdapter(Context context) {
		mLayoutInflater = LayoutInflater.from(context);
		this.context = context;

	}
	
	public void setData(List<RedEnvelopeRecordValue.RedDetailListBean> mData){
		this.mData = mData;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row inflates the layout and caches its child views in a holder stored as the tag;
		// a recycled row just reads the holder back.
		if(null == convertView){
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.activity_item_red_packet_of_my, null);
			holder.userAvatar = (CircleImageView) convertView.findViewById(R.id.user_head_avatar);
			holder.tv_userName = (TextView) convertView.findViewById(R.id.user_nick_name);
			holder.tv_dataTime = (TextView) convertView.findViewById(R.id.user_time);
			holder.tv_money = (TextView) convertView.findViewById(R.id.user_money);
			holder.img_pin = (ImageView)convertView.findViewById(R.id.img_pin);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		RedEnvelopeRecordValue.RedDetailListBean data = mData.get(position);
		// The avatar and the name are both the packet's sender's.
		Glide.with(context)
		.load(data.getRed().getSendUser().getUser_logo())
		.asBitmap()
		.error(R.drawable.icon_default)
		.placeholder(R.drawable.icon_default)
		.diskCacheStrategy(DiskCacheStrategy.SOURCE)
		.into(holder.userAvatar);
		holder.tv_userName.setText(data.getRed().getSendUser().getUser_nick_name());
		// The time is the claim record's own create_time, formatted by TextUtil, not a field of
		// the packet.
		holder.tv_dataTime.setText(TextUtil.formatDate(data.getCreate_time()));
		holder.tv_money.setText(data.getGet_red_price());
		// The pin shows only when bonus_type is 1 and red_way is 0; for example bonus_type 1 with
		// red_way 1 hides it. Both branches set visibility, so a recycled row never keeps an
		// earlier row's pin.
		if(data.getRed().getBonus_type()==1&&data.getRed().getRed_way()==0){
			holder.img_pin.setVisibility(View.VISIBLE);
		}else{
			holder.img_pin.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder{
		public CircleImageView userAvatar;
		public TextView tv_userName;
		public TextView tv_dataTime;
		public TextView tv_money;
		public ImageView img_pin;
	}
}
