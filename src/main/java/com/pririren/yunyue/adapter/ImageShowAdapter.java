/*
 * Backs a drag-sortable grid of picked images, holding at most 9, with a trailing add tile while
 * fewer than 9 are shown. Delete taps and drag reorders change the same list the caller passed in,
 * then refresh the grid. The static loadBitmap rotates a decoded bitmap by the EXIF orientation
 * read from its file.
 */
package com.pririren.yunyue.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnorel.ImagePicker;
import com.ralnorel.bean.ImageItemT;
import com.pririren.yunyue.R;
import com.pririren.yunyue.dgsort.DragSortAdapter;
import com.pririren.yunyue.dgsort.MyReorderArray;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageShowAdapter extends DragSortAdapter{
	private Activity mcontext;
	private List<ImageItemT> mDataList = new ArrayList<>();
	private SharedPreferences sp;
	private String prefStr;
	private Boolean isShowAdd = true;
	private ImagePicker imagePicker;

	public ImageShowAdapter(Activity mcontext, List<ImageItemT> dataList, ImagePicker imagePicker) {
		this.mcontext = mcontext;
		this.mDataList = dataList;
		this.imagePicker = imagePicker;
	}

	public void setData(List<ImageItemT> data){
		mDataList = data;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		// Example: 3 images give 4 cells, with the add tile at position 3; 9 images give exactly 9
		// cells and no add tile; a null list gives one add tile.
		return mDataList == null ? 1 : mDataList.size() == 9 ? 9 : mDataList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Returns the image at the position, or null for the add tile or any out-of-range
		// position.
		return mDataList!=null && mDataList.size() == 9 ? mDataList.get(position) : mDataList!=null && position >=0 && position < mDataList.size() ? mDataList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 每次重新创建视图，不复用convertView
		convertView = View.inflate(mcontext, R.layout.item_publish, null);
		ImageView imageIv = (ImageView) convertView.findViewById(R.id.item_grid_image);
		TextView imageDel = (TextView) convertView.findViewById(R.id.item_grid_image_delete);
		// The add tile sits at position size; with 9 images the count stops at 9, so no position
		// reaches it.
		if (isShowAddItem(position)) {
			imageIv.setImageResource(R.drawable.icon_addpic_focused);
		} else {
			ImageItemT item = mDataList.get(position);
			imageDel.setVisibility(View.VISIBLE);
			// Loaded at a 200×200 target size through the picker's image loader.
			imagePicker.getImageLoader().displayImage(mcontext,item.path,imageIv,200,200);
			//执行删除动作
			imageDel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Removes from the list shared with the caller; the refresh rebuilds every
					// cell, so the other delete buttons get the shifted positions.
					mDataList.remove(position);
					notifyDataSetChanged();
				}
			});
		}

		return convertView;
	}

	private boolean isShowAddItem(int position) {

		return position == (mDataList == null ? 0 : mDataList.size());
	}

	@Override
	public MyReorderArray getReorderArray() {
		// Sized by getCount, so the add tile is included whenever it is shown.
		return new MyReorderArray(getCount());
	}

	@Override
	public int getDataListSize() {
		return mDataList.size();
	}

	@Override
	public void onReOrderContent(int fromPos, int toPos) {
		// Remove, then insert: moving from 0 to 2 in [A, B, C] gives [B, C, A].
		ImageItemT data = mDataList.remove(fromPos);
		mDataList.add(toPos, data);
		notifyDataSetChanged();
	}
	// 加载bitmap的时候就根据图片的旋转角度，来将其旋转过来方便显示和上传
	public static Bitmap loadBitmap(String imgpath,Bitmap bm) {
		// If reading EXIF fails, or the orientation is anything other than 90, 180 or 270, the
		// input bitmap is returned unchanged.
		Bitmap bm1 = bm;
		// 根据图片的filepath获取到一个ExifInterface的对象
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(imgpath);
		} catch (IOException e) {
			e.printStackTrace();
			exif = null;
		}
		int degree = 0;
		if (exif != null) {
			// 读取图片中相机方向信息
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			Log.d("VV",ori +"相机中照片的方向为");
			// Mirrored or undefined orientation values fall to the default case and are not
			// rotated.
			switch (ori) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					degree = 90;
					Log.d("VV","检测到图片偏了90度");
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					Log.d("VV","检测到图片偏了180度");
					degree = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					Log.d("VV","检测到图片偏了270度");
					degree = 270;
					break;
				default:
					degree = 0;
					break;
			}
		}else {
			Log.d("VV","exif的值为： null");
		}
		if (degree != 0) {
			// 旋转图片
			Matrix m = new Matrix();
			m.postRotate(degree);
			// Builds a new, filtered bitmap from the whole source; the source bitmap is left as it
			// is.
			bm1 = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
		}

		return bm1;

	}
}
