/*
 * Stand-in for xinlan ImageEditor (com.xinlan.imageeditlibrary.editimage.adapter.StickerAdapter):
 * written from this app's calls. Grid cells for the bundled stickers (drawable ids), followed by
 * one more cell, "下载更多", which the app uses to start downloading the category's sticker pack.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class StickerAdapter extends BaseAdapter {

    private final Context mContext;
    private final int[] mStickers;

    public StickerAdapter(Context context, int[] stickers) {
        mContext = context;
        mStickers = stickers;
    }

    @Override
    public int getCount() {
        return mStickers.length + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < mStickers.length ? mStickers[position] : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position < mStickers.length ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int height = (int) (80 * mContext.getResources().getDisplayMetrics().density);
        if (position == mStickers.length) {
            TextView more = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
            more.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            more.setGravity(Gravity.CENTER);
            more.setText("下载更多");
            return more;
        }
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setImageResource(mStickers[position]);
        return image;
    }
}
