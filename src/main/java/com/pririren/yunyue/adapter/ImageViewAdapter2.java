/*
 * Binds a list of image path strings to item_image rows and loads each one with Glide into the
 * square cell's ImageView. Gif paths use source disk caching, and other paths load as bitmaps.
 * getView also stores the last bound position and holder in fields. The handler reads those fields
 * on message 1: it passes bitmap3 and the path at that position to loadBitmap and sets the result
 * on that holder's image. loadBitmap rotates a bitmap by the EXIF orientation of the file at the
 * given path.
 */
package com.pririren.yunyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pririren.yunyue.R;
import com.pririren.yunyue.widget.SquareLayout;
import com.lq.commen.utils.ScreenUtils;

import java.io.IOException;
import java.util.List;

public class ImageViewAdapter2 extends BaseAdapter {

	protected Bitmap bitmap1;
	protected Bitmap bitmap2 ;
	protected Bitmap bitmap;
	protected Bitmap bitmap3;
	/**
	 * Last position bound by getView, read by the handler to choose the path.
	 */
	private int position;
	
	List<String> dataList;
	LayoutInflater mLayoutInflater;

	Context context;
	private ViewHolder holder = null;
	private ExifInterface exif1;
	
	/**
	 * Requires an Activity context for the cast; computes the same screen-width and half-height dp
	 * defaults as ImageViewAdapter.
	 */
	public ImageViewAdapter2(Context context, List<String> dataList) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.dataList = dataList;
		WindowManager wm = ((Activity) context).getWindowManager();
		Display d = wm.getDefaultDisplay();
		defaultWidth =  ScreenUtils.convertPixelToDp(context, d.getWidth());
		defaultHeight =  ScreenUtils.convertPixelToDp(context, d.getHeight()/2);
	}

	public void setData(List<String> mData) {
		this.dataList = mData;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public String getItem(int position) {
		return  dataList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.position=position;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_image, null);
			holder.image = (ImageView) convertView.findViewById(R.id.item_grid_image);
			holder.squareLayout = (SquareLayout) convertView.findViewById(R.id.squareLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String urlString = dataList.get(position);
		// Compares the three characters after the last dot, so "a.gif?x=1" is treated as a gif.
		// Fewer than three characters after the last dot makes substring throw.
		if (urlString.substring(urlString.lastIndexOf(".") + 1, urlString.lastIndexOf(".") + 4).equals("gif")) {
			Glide.with(context).load(urlString).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.bg_img).error(R.drawable.bg_img).into(holder.image);
		} else {
			Glide.with(context).load(urlString).asBitmap().placeholder(R.drawable.icon_default).error(R.drawable.icon_default).into(holder.image);
		}
		

		return convertView;
	}
	
	
	
	 /**
	  * The no-argument Handler binds to the looper of the thread that builds the adapter; only
	  * what == 1 is handled.
	  */
	 Handler handler = new Handler() {
         public void handleMessage(android.os.Message msg) {

             switch (msg.what) {
				case 1:
				  Log.d("VV","此时的地址时"+bitmap2);
				// bitmap3 must be non-null whenever the file has a rotation tag, since loadBitmap
				// reads its width and height.
				bitmap = loadBitmap(dataList.get(position),bitmap3);
				holder.image.setImageBitmap(bitmap);
			}
         };
     };
                                            
	/**
	 * Reads TAG_ORIENTATION with -1 as the default, and maps only ROTATE_90, 180 and 270 to
	 * degrees. Any other value, or an IOException when opening the file, leaves the degree at 0,
	 * and bm is returned as given.
	 */
	public static Bitmap loadBitmap(String imgpath,Bitmap bm) {
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(imgpath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		int digree = 0;
		if (exif != null) {
			int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			Log.d("VV", ori + "相机中照片的方向为");
			switch (ori) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				digree = 90;
				Log.d("VV", "检测到图片偏了90度");
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				Log.d("VV", "检测到图片偏了180度");
				digree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				Log.d("VV", "检测到图片偏了270度");
				digree = 270;
				break;
			}
		}else{
			Log.d("VV","exif的值为： null");
		}

		if (digree != 0) {
			// 旋转图片
			Matrix m = new Matrix();
			m.postRotate(digree);
			// Makes a new filtered bitmap through the rotation matrix; a 400 by 300 bitmap turned
			// 90 degrees becomes 300 by 400.
			bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
		}
		return bm;
	}

	class ViewHolder {
		public ImageView image;
		public SquareLayout squareLayout;
	}
	
	private int defaultHeight; // 默认高度
	private int defaultWidth; // 默认宽度
}
