/*
 * Stand-in for xinlan ImageEditor (com.xinlan.imageeditlibrary.editimage.adapter.StickerLocalAdapter):
 * written from this app's calls. Grid cells for downloaded stickers, given as image file paths.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils;

import java.util.List;

public class StickerLocalAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mPaths;

    public StickerLocalAdapter(Context context, List<String> paths) {
        mContext = context;
        mPaths = paths;
    }

    @Override
    public int getCount() {
        return mPaths.size();
    }

    @Override
    public Object getItem(int position) {
        return mPaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int height = (int) (80 * mContext.getResources().getDisplayMetrics().density);
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageBitmap(BitmapUtils.getSampledBitmap(mPaths.get(position), height, height));
        return image;
    }
}
