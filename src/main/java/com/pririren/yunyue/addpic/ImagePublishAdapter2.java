/*
 * Feeds a grid of picked images followed by an add tile, which stays until the list holds
 * FEED_MAX_IMAGE_SIZE (3) images. getCount and isShowAddItem agree that the tile sits at the index
 * equal to the list size. Each image tile shows its delete label. Tapping it removes that image
 * from the list, writes prefStr to the preferences and refreshes. The list is held by reference,
 * so removals also change the caller's list.
 */
package com.pririren.yunyue.addpic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririren.yunyue.R;

import java.util.ArrayList;
import java.util.List;

public class ImagePublishAdapter2 extends BaseAdapter {

	private Context mContext;
	private List<ImageItem> mDataList = new ArrayList<>();
    private SharedPreferences sp;
    private String prefStr;
	
	public ImagePublishAdapter2(Context context, List<ImageItem> dataList) {
		mContext = context;
		mDataList = dataList;
	}

	/**
	 * Worked values: a null list gives 0 + 1 = 1 (only the add tile), 2 images give 2 + 1 = 3, and
	 * 3 images give 3 + 0 = 3 with no tile.
	 */
	public int getCount() {
		int extra = 0;
		if (mDataList == null) {
			extra = 1;
		}else{
			if(mDataList.size() == CustomConstants.FEED_MAX_IMAGE_SIZE){
				extra = 0;
			}else{
				extra = 1;
			}
		}
		return extra + (mDataList == null ? 0 : mDataList.size());
	}

	/**
	 * Returns null for the add tile, whose position lies past the last image.
	 */
	public Object getItem(int position) {
		if(mDataList!=null&&position>=0&&position<mDataList.size()){
			return mDataList.get(position);
		}else{
			return null;
		}
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A fresh row is inflated on every call and convertView is ignored, which this lint
	 * suppression acknowledges.
	 */
	@SuppressLint("ViewHolder")
	public View getView(final int position, View convertView, ViewGroup parent) {
		sp = mContext.getSharedPreferences(CustomConstants.APPLICATION_NAME, 0);
		View view = View.inflate(mContext, R.layout.item_publish, null);
		ImageView imageIv = (ImageView) view.findViewById(R.id.item_grid_image);
		final TextView imageDel = (TextView) view.findViewById(R.id.item_grid_image_delete);
		if (isShowAddItem(position)) {
			imageIv.setImageResource(R.drawable.add_pic);
		} else {
			final ImageItem item = mDataList.get(position);
			imageDel.setVisibility(View.VISIBLE);

			//展示图片
			ImageDisplayer.getInstance(mContext).displayBmp(imageIv, item.thumbnailPath, item.sourcePath);
			
			imageDel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The position is captured when the row is bound. notifyDataSetChanged rebinds
					// every row, so later taps use the shifted positions.
					mDataList.remove(position);
					sp.edit().putString(CustomConstants.PREF_TEMP_IMAGES, prefStr).commit();
					notifyDataSetChanged();
				}
			});
		}

		return view;
	}

	/**
	 * The tile goes right after the last image. With 2 images, position 2 is the add tile.
	 */
	private boolean isShowAddItem(int position) {
		int size = mDataList == null ? 0 : mDataList.size();
		return position == size;
	}

}
