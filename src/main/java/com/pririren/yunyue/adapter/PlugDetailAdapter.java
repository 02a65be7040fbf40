package com.pririren.yunyue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;

import java.util.List;

/**
 * Banner pictures of a skin (PlugGableEntity.getBanner()), one per item of a horizontal RecyclerView.
 */
public class PlugDetailAdapter extends RecyclerView.Adapter<PlugDetailAdapter.ViewHolder> {
	private Context mContext;
	private List<String> mData;

	public PlugDetailAdapter(Context context, List<String> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_plug_detail, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		Glide.with(mContext).load(mData.get(position)).asBitmap().error(R.drawable.icon_yls_default).placeholder(R.drawable.icon_yls_default).into(holder.imageView);
	}

	@Override
	public int getItemCount() {
		return mData == null ? 0 : mData.size();
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView imageView;

		ViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.plug_detail_image);
		}
	}
}
