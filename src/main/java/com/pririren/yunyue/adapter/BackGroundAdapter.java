package com.pririren.yunyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.newvalue.BackGroundValue;

import java.util.ArrayList;

/**
 * Grid cells of the default chat backgrounds, one image per cell.
 */
public class BackGroundAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<BackGroundValue> mList;

	public BackGroundAdapter(Context context, ArrayList<BackGroundValue> list) {
		this.mContext = context;
		this.mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public BackGroundValue getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_chat_background, null);
			imageView = (ImageView) convertView.findViewById(R.id.img_background);
			convertView.setTag(imageView);
		} else {
			imageView = (ImageView) convertView.getTag();
		}
		Glide.with(mContext).load(mList.get(position).getImg_url()).placeholder(R.drawable.bg_img)
				.error(R.drawable.bg_img).centerCrop().into(imageView);
		return convertView;
	}
}
