package com.pririren.yunyue.business.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.values.SuppliersCardValues;

import java.util.List;

/**
 * Licence pictures of a supplier, each with its caption. Taps (preview) are handled by the activity.
 */
public class SuppliersPicAdapter extends BaseAdapter {

    LayoutInflater mLayoutInflater;
    Context context;
    List<SuppliersCardValues> dataList;

    public SuppliersPicAdapter(Context context, List<SuppliersCardValues> dataList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_suppliers_pic, null);
            holder.img_pic = (ImageView) convertView.findViewById(R.id.suppliers_pic_image);
            holder.tv_name = (TextView) convertView.findViewById(R.id.suppliers_pic_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SuppliersCardValues values = dataList.get(position);
        holder.tv_name.setText(values.getName() == null ? "" : values.getName());
        Glide.with(context).load(values.getImg())
                .asBitmap().placeholder(R.mipmap.icon_load_default)
                .error(R.mipmap.icon_load_default)
                .into(holder.img_pic);
        return convertView;
    }

    class ViewHolder {
        ImageView img_pic;
        TextView tv_name;
    }
}
