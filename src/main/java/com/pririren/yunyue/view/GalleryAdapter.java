/*
 * Supplies image views to a Gallery from a list of image URIs. setData replaces the list and
 * refreshes the widget. getView builds a fresh full-size view for each position, shows a loading
 * drawable, then passes the URI to ZApplication.setImage. imageViews keeps the views made so far,
 * pruned of detached ones.
 */
package com.pririren.yunyue.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.pririren.yunyue.R;
import com.pririren.yunyue.ZApplication;
import com.pririren.yunyue.utils.LLog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends BaseAdapter {

	private List<String> mItems;

	private ArrayList<MyImageView> imageViews = new ArrayList<MyImageView>();

	ImageLoader mImageLoader = ImageLoader.getInstance();
	private Context mContext;

	public GalleryAdapter(Context context) {
		mContext = context;
	}

	/**
	 * The list is kept by reference; passing null makes getCount report 0.
	 */
	public void setData(List<String> entry) {
		mItems = entry;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mItems != null ? mItems.size() : 0;
	}

	/**
	 * Unlike getCount, this assumes setData has supplied a list.
	 */
	public Object getItem(int position) {
		return mItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * convertView is ignored, so each call creates a new view and decodes the loading bitmap
	 * again.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		MyImageView imageView = new MyImageView(mContext);
		imageView.setLayoutParams(new Gallery.LayoutParams(
				Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));

		
		String uri = mItems.get(position);
		LLog.d("日了狗了", uri + "||" + position);

		if (uri != null) {
			try {
				imageView.setTag(uri);
				Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_loading);
				imageView.setImageBitmap(bmp);
				
				ZApplication.setImage(uri, imageView, true,null);
				// Iterates backward so removing by index does not shift entries not yet checked;
				// the new view is added after pruning, so it stays listed until a later call finds
				// it detached.
				for (int i = imageViews.size() - 1; i >= 0; i--) {
					if (imageViews.get(i).getParent() == null) {
						imageViews.remove(i);
					}
				}
				if (!imageViews.contains(imageView)) {
					imageViews.add(imageView);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

		return imageView;
	}
}
