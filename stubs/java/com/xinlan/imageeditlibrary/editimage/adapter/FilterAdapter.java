/*
 * Stand-in for xinlan ImageEditor (com.xinlan.imageeditlibrary.editimage.adapter.FilterAdapter):
 * written from this app's calls. Grid cells with a filter thumbnail over its name.
 */
package com.xinlan.imageeditlibrary.editimage.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xinlan.imageeditlibrary.editimage.bean.FilterInfo;

import java.util.List;

public class FilterAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<FilterInfo> mList;

    public FilterAdapter(Context context, List<FilterInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new LinearLayout.LayoutParams(200, 200));
            TextView name = new TextView(mContext);
            name.setGravity(Gravity.CENTER);
            cell.addView(name);
        }
        FilterInfo info = mList.get(position);
        ((ImageView) cell.getChildAt(0)).setImageBitmap(info.getBitmap());
        ((TextView) cell.getChildAt(1)).setText(info.getFilterName());
        return cell;
    }
}
