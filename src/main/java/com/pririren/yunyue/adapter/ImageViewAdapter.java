/*
 * Binds a list of ImageItemT entries to item_image rows, choosing the layout by list size. With
 * exactly one item the square cell is hidden and the second ImageView is shown, sized from
 * "_w"/"_h" values in the path or from screen-based defaults. With more items each row uses the
 * square cell. Gif paths load through Glide as animated gifs, and GetImageCacheTask is started
 * when no file named after the image exists in the app files directory. Other paths load as
 * bitmaps with source disk caching. The holder and newPath fields are shared state that every
 * getView call overwrites.
 */
package com.pririren.yunyue.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ralnorel.bean.ImageItemT;
import com.pririren.yunyue.R;
import com.pririren.yunyue.widget.SquareLayout;
import com.lq.commen.utils.ScreenUtils;

import io.rong.imageloader.core.assist.FailReason;
import io.rong.imageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageViewAdapter extends BaseAdapter {



	List<ImageItemT> dataList;
	LayoutInflater mLayoutInflater;

	Context context;
	/**
	 * Holds the holder of whichever row was bound last, not one per row; each getView reassigns it
	 * before use.
	 */
	private ViewHolder holder = null;
    /**
     * Built from the app files directory plus the URL's file name without its extension, then
     * checked for existence to decide whether to start a background download.
     */
    private String newPath = "";
	protected Bitmap bitmap;

	private int defaultHeight; // 默认高度
	private int defaultWidth; // 默认宽度
	
	/**
	 * The context must be an Activity, because it is cast to reach the window manager. The
	 * defaults are the display width and half the display height, converted from pixels to dp by
	 * ScreenUtils.
	 */
	public ImageViewAdapter(Context context, List<ImageItemT> dataList) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.dataList = dataList;
		WindowManager wm = ((Activity) context).getWindowManager();
		Display d = wm.getDefaultDisplay();
		this.defaultWidth =  ScreenUtils.convertPixelToDp(context, d.getWidth());
		this.defaultHeight =  ScreenUtils.convertPixelToDp(context, d.getHeight()/2);
	}

	/**
	 * Only swaps the list reference, so the caller must call notifyDataSetChanged for the view to
	 * update.
	 */
	public void setData(List<ImageItemT> mData) {
		this.dataList = mData;
	}

	@Override
	public int getCount() {
		// dataList must be non-null here and in getView, or size() and get() throw.
		return dataList.size();
	}

	@Override
	public ImageItemT getItem(int position) {
		return  dataList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// cleanBitmapList on this instance recycles only the bitmaps that its own
		// onLoadingComplete has recorded.
		ReleaseBitmap releaseBitmap = new ReleaseBitmap();
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the row is not attached here; the holder is stored
			// as the view tag so later rebinds skip findViewById.
			convertView = mLayoutInflater.inflate(R.layout.item_image, null);
			holder.image = (ImageView) convertView.findViewById(R.id.item_grid_image);
			holder.image2 = (ImageView) convertView.findViewById(R.id.item_grid_image2);
			holder.squareLayout = (SquareLayout) convertView.findViewById(R.id.squareLayout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			releaseBitmap.cleanBitmapList();
		}
		String urlString = dataList.get(position).path;
		// A single item gets the large image2 layout; every other count uses the square grid cell.
		if (dataList.size() == 1) {
			holder.squareLayout.setVisibility(View.GONE);
			holder.image2.setVisibility(View.VISIBLE);
			// 地址中带有 _w 和 _h 时按其中的宽高显示
			float width = 0;
			float height = 0;
			boolean sized = false;
			if (urlString.contains("_w") && urlString.contains("_h") ) {
				// Width is the text between the first "_w" and the last "_h". Height runs from
				// after the first "_h" to four characters before the end, which assumes a dot plus
				// a three-letter extension. "x_w300_h200.jpg" gives 300 and 200. Text that does
				// not parse falls back to the default size.
				try {
					width = Float.parseFloat(urlString.substring(urlString.indexOf("_w") + 2, urlString.lastIndexOf("_h")));
					height = Float.parseFloat(urlString.substring(urlString.indexOf("_h") + 2, urlString.length() - 4));
					sized = true;
				} catch (RuntimeException e) {
				}
			}
			if (sized) {

				// When both parsed sizes are strictly below the defaults, the image keeps its own
				// size in dp, so 200 by 100 is shown at 200 by 100 dp.
				if (width < defaultWidth && height < defaultHeight) {
					WindowManager wm = ((Activity) context).getWindowManager();
					Display d = wm.getDefaultDisplay();
					ViewGroup.LayoutParams l = holder.image2.getLayoutParams();
					l.width = ScreenUtils.convertDpToPixel(context, (int)width);
					l.height = ScreenUtils.convertDpToPixel(context, (int)height);
					holder.image2.setLayoutParams(l);
				} else {
					// Otherwise the image is scaled to fit inside the default box, keeping its
					// aspect ratio. With defaults 360 by 320, a size of 800 by 600 gives 360 by
					// 270 at full width. A size of 400 by 800 would need a height of 720, so the
					// else branch gives 160 by 320 instead.
					if((defaultWidth * height / width) <= defaultHeight) {
						WindowManager wm = ((Activity) context).getWindowManager();
						Display d = wm.getDefaultDisplay();
						ViewGroup.LayoutParams l = holder.image2.getLayoutParams();
						l.width = ScreenUtils.convertDpToPixel(context, defaultWidth);
						l.height = ScreenUtils.convertDpToPixel(context, (int)((defaultWidth) * height / width));
						holder.image2.setLayoutParams(l);
					} else {
						WindowManager wm = ((Activity) context).getWindowManager();
						Display d = wm.getDefaultDisplay();
						ViewGroup.LayoutParams l = holder.image2.getLayoutParams();
						l.width = ScreenUtils.convertDpToPixel(context, (int)(defaultHeight / height * width));
						l.height = ScreenUtils.convertDpToPixel(context, (int)defaultHeight);
						holder.image2.setLayoutParams(l);
					}
				}
			} else {
				// With no usable size the view is default width by 0.56 of it; a width of 360
				// gives a height of 201 after the int cast.
				WindowManager wm = ((Activity) context).getWindowManager();
				Display d = wm.getDefaultDisplay();
				ViewGroup.LayoutParams l = holder.image2.getLayoutParams();
				l.width = ScreenUtils.convertDpToPixel(context, defaultWidth);
				l.height = ScreenUtils.convertDpToPixel(context, (int)((defaultWidth) * 0.56));
				holder.image2.setLayoutParams(l);
			}
			// The extension is taken with any query removed, so "a.gif?x=1" counts as a gif
			// here.
			String tpPath = urlString.split("\\?")[0];
			// With no dot, lastIndexOf gives -1, so the whole path is compared with "gif".
			String tp = tpPath.substring(tpPath.lastIndexOf(".") + 1, tpPath.length());
			if (tp.equals("gif")) {
				try {
					// In this single-item case the gif is bound to image2 here and again to the
					// hidden square image below, each with its own cache check.
					Glide.with(context).load(urlString).asGif().error(R.drawable.bg_img).into(holder.image2);
					if (urlString.contains("?")) {
						urlString = urlString.split("\\?")[0];
					}
					// The file name is the text between the last slash and the last dot, so
					// ".../p/a.gif" gives "a".
					String fliename = urlString.substring(urlString.lastIndexOf("/") + 1, urlString.lastIndexOf("."));
					String rootPath = context.getFilesDir().getAbsolutePath();
					newPath = rootPath + File.separator + fliename;
					File sfile = new File(newPath);
					// A missing file starts a background download into Glide's cache; an existing
					// one reloads the gif with SOURCE disk caching.
					if (!sfile.exists()) {
						new GetImageCacheTask().execute(urlString);
					} else {
						Glide.with(context).load(urlString).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.bg_img).into(holder.image2);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				Glide.with(context).load(urlString).asGif().error(R.drawable.bg_img).into(holder.image);
				
				String fliename = urlString.substring(urlString.lastIndexOf("/") + 1, urlString.lastIndexOf("."));
				String rootPath = context.getFilesDir().getAbsolutePath();
				newPath = rootPath + File.separator + fliename;
				File sfile = new File(newPath);
				if (!sfile.exists()) {
					new GetImageCacheTask().execute(urlString);
				} else {
					Glide.with(context).load(urlString).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.bg_img).into(holder.image);
				}
			} else {
				Glide.with(context).load(urlString).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.icon_default).error(R.drawable.icon_default).into(holder.image2);
			}
			System.gc();
		} else {
			// In the multi-item case only the square cell shows, and image2 is hidden so that a
			// recycled single-item row does not leave it visible.
			holder.squareLayout.setVisibility(View.VISIBLE);
			holder.image2.setVisibility(View.GONE);
			// The query is removed before the extension is read, so "a.gif?x=1" counts as a gif.
			if (urlString.contains("?")) {
				urlString = urlString.split("\\?")[0];
			}
			String tp = urlString.substring(urlString.lastIndexOf(".") + 1, urlString.length());
			if (tp.equals("gif")) {
				Glide.with(context).load(urlString).asGif().error(R.drawable.bg_img).into(holder.image);				
				String fliename = urlString.substring(urlString.lastIndexOf("/") + 1, urlString.lastIndexOf("."));
				String rootPath = context.getFilesDir().getAbsolutePath();
				newPath = rootPath + File.separator + fliename;
				File sfile = new File(newPath);
				if (!sfile.exists()) {
					new GetImageCacheTask().execute(urlString);
				} else {
					Glide.with(context).load(urlString).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.bg_img).into(holder.image);
				}
			} else {
				Glide.with(context).load(urlString).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.icon_default).error(R.drawable.icon_default).into(holder.image);
			}
			System.gc();
		}
		return convertView;
	}

	
	/**
	 * 在后台将图片下载到 Glide 缓存
	 */
	private class GetImageCacheTask extends AsyncTask<String, Void, File> {

		/**
		 * Runs off the main thread, blocking on get() until Glide has fetched the source; any
		 * failure returns null instead of throwing.
		 */
		@Override
		protected File doInBackground(String... params) {
			String imgUrl = params[0];
			File file = null;
			try {
				file = Glide.with(context).load(imgUrl).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
			} catch (Exception ex) {
			}
			return file;
		}
	}

	/**
	 * Caches the two image views and the square container found in item_image.
	 */
	class ViewHolder {
		public ImageView image;
		public ImageView image2;
		public SquareLayout squareLayout;
	}
	
	/**
	 * 释放bitmap内存
	 */
	public static class ReleaseBitmap implements ImageLoadingListener {

		/**
		 * Filled by onLoadingComplete and emptied only by recycling, never by clearing.
		 */
		private List<Bitmap> mBitmaps;

		public ReleaseBitmap() {
			this.mBitmaps = new ArrayList<>();
		}

		/**
		 * 回收已记录的bitmap
		 */
		public void cleanBitmapList() {
			// Recycles each recorded bitmap that is non-null and not yet recycled. The list is
			// kept, so a second call skips these entries through the isRecycled check.
			if (mBitmaps.size() > 0) {
				for (int i = 0; i < mBitmaps.size(); i++) {
					Bitmap b = mBitmaps.get(i);
					if (b != null && !b.isRecycled()) {
						b.recycle();
					}
				}
			}
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// Records every completed bitmap so that cleanBitmapList can recycle it later.
			mBitmaps.add(loadedImage);
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	}
}
