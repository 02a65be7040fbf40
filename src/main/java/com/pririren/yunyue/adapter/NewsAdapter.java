package com.pririren.yunyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.entity.NewsEntity;

import java.util.List;

/***
 * 新闻列表adapter: picture, title and summary. Row taps are handled by the activity.
 */
public class NewsAdapter extends BaseAdapter{
	private Activity mContext;
	private List<NewsEntity> mData;

	/**
	 * Keeps the caller's list by reference. Later changes need notifyDataSetChanged.
	 */
	public NewsAdapter(Activity context, List<NewsEntity> data) {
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
			convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_news, null);
			holder.imgNews = (ImageView) convertView.findViewById(R.id.news_item_image);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.tvContent = (TextView) convertView.findViewById(R.id.news_item_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		NewsEntity news = mData.get(position);
		holder.tvTitle.setText(news.getTitle() == null ? "" : news.getTitle());
		holder.tvContent.setText(news.getContent() == null ? "" : news.getContent());
		Glide.with(mContext).load(news.getImageurl()).asBitmap().error(R.drawable.ph_image).placeholder(R.drawable.ph_image).into(holder.imgNews);
		return convertView;
	}

	private static class ViewHolder {
		ImageView imgNews;
		TextView tvTitle;
		TextView tvContent;
	}
}
