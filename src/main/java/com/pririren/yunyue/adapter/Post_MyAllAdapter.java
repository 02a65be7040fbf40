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
import com.pririren.yunyue.model.Post_MyAllModel;

import java.util.List;

/***
 * 我的帖子/评论列表adapter (old community screens): the comment text if any, the post text, its
 * first picture, address and time. Post fields missing on the row are taken from its nested
 * community object.
 */
public class Post_MyAllAdapter extends BaseAdapter{
	protected Context mContext;
	private List<? extends Post_MyAllModel> mData;

	/**
	 * Keeps the caller's list by reference. Later changes need notifyDataSetChanged.
	 */
	public Post_MyAllAdapter(Context context, List<? extends Post_MyAllModel> data) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_post_my, null);
			holder.imgCover = (ImageView) convertView.findViewById(R.id.post_my_cover);
			holder.tvComment = (TextView) convertView.findViewById(R.id.post_my_comment);
			holder.tvContent = (TextView) convertView.findViewById(R.id.post_my_content);
			holder.imgPicture = (ImageView) convertView.findViewById(R.id.post_my_image);
			holder.tvAddress = (TextView) convertView.findViewById(R.id.post_my_address);
			holder.tvTime = (TextView) convertView.findViewById(R.id.post_my_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Post_MyAllModel model = mData.get(position);
		Post_MyAllModel.CommunityEntity community = model.getCommunity();

		String comment = model.getComment_content();
		holder.tvComment.setVisibility(TextUtils.isEmpty(comment) ? View.GONE : View.VISIBLE);
		holder.tvComment.setText(comment == null ? "" : comment);

		String content = model.getCommunity_content();
		String address = model.getCommunity_address();
		List<String> images = model.getImages_120_120();
		if (community != null) {
			if (TextUtils.isEmpty(content)) {
				content = community.getCommunity_content();
			}
			if (TextUtils.isEmpty(address)) {
				address = community.getCommunity_address();
			}
			if (images == null || images.isEmpty()) {
				images = community.getImages_120_120();
			}
		}
		holder.tvContent.setText(content == null ? "" : content);
		holder.tvAddress.setVisibility(TextUtils.isEmpty(address) ? View.GONE : View.VISIBLE);
		holder.tvAddress.setText(address == null ? "" : address);
		holder.tvTime.setText(model.getCreate_time() == null ? "" : model.getCreate_time());
		if (images == null || images.isEmpty()) {
			holder.imgPicture.setVisibility(View.GONE);
		} else {
			holder.imgPicture.setVisibility(View.VISIBLE);
			Glide.with(mContext).load(images.get(0)).asBitmap().error(R.drawable.bg_img).placeholder(R.drawable.bg_img).into(holder.imgPicture);
		}
		holder.imgCover.setVisibility(View.GONE);
		return convertView;
	}

	protected static class ViewHolder {
		ImageView imgCover;
		TextView tvComment;
		TextView tvContent;
		ImageView imgPicture;
		TextView tvAddress;
		TextView tvTime;
	}
}
