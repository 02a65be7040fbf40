/*
 * Stand-in for xinlan ImageEditor (com.xinlan.imageeditlibrary.editimage.adapter.StickerTypeAdapter):
 * written from this app's calls. Grid cells showing one sticker-category icon (drawable id) each.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class StickerTypeAdapter extends BaseAdapter {

    private final Context mContext;
    private final int[] mIcons;

    public StickerTypeAdapter(Context context, int[] icons) {
        mContext = context;
        mIcons = icons;
    }

    @Override
    public int getCount() {
        return mIcons.length;
    }

    @Override
    public Object getItem(int position) {
        return mIcons[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        image.setAdjustViewBounds(true);
        image.setImageResource(mIcons[position]);
        return image;
    }
}
