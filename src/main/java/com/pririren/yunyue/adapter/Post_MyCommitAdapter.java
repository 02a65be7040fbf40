package com.pririren.yunyue.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.pririren.yunyue.model.Post_MyCommitModel;

import java.util.List;

/***
 * 我的评论列表adapter: the rows of Post_MyAllAdapter, with the cover picture chosen on the screen
 * shown above the first row.
 */
public class Post_MyCommitAdapter extends Post_MyAllAdapter{
	private Drawable mDrawable;

	public Post_MyCommitAdapter(Context context, List<Post_MyCommitModel> data) {
		super(context, data);
	}

	/**
	 * Sets the locally chosen cover and redraws.
	 */
	public void setData(Drawable drawable) {
		this.mDrawable = drawable;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if (position == 0 && mDrawable != null) {
			ViewHolder holder = (ViewHolder) view.getTag();
			holder.imgCover.setVisibility(View.VISIBLE);
			holder.imgCover.setImageDrawable(mDrawable);
		}
		return view;
	}
}
