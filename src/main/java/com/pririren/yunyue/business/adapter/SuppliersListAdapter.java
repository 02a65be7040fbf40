/*
 * Fills a ListView with the user's suppliers, one row per SuppliersValues in the list passed to
 * the constructor. getView reuses rows through a ViewHolder stored as the view tag, loads the
 * supplier image with Glide and maps the numeric status to a label, text color and background.
 * Rows link to MyGoodsListActivity with the supplier id as extra "sid", and tapping the image
 * opens a preview through Tools.previewPicture. The list is kept by reference, so the caller
 * changes it and then calls notifyDataSetChanged to refresh.
 */
package com.pririren.yunyue.business.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.activity.MyGoodsListActivity;
import com.pririren.yunyue.business.values.SuppliersValues;
import com.pririren.yunyue.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class SuppliersListAdapter extends BaseAdapter {

    LayoutInflater mLayoutInflater;
    Context context;
    /**
     * Read directly by getCount, getItem and getView, so it must not be null.
     */
    List<SuppliersValues> dataList;

    public SuppliersListAdapter(Context context, List<SuppliersValues> dataList) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public SuppliersValues getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so an id follows the position, not the supplier, when
        // the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // First use of a row: inflate it and cache its child views in a ViewHolder on the tag, so
        // later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the root's XML layout params are not applied.
            convertView = mLayoutInflater.inflate(R.layout.item_my_suppliers_list, null);
            holder.img_supplier = (ImageView) convertView.findViewById(R.id.img_supplier);
            holder.tv_supplier_name = (TextView) convertView.findViewById(R.id.tv_supplier_name);
            holder.tv_supplier_money = (TextView) convertView.findViewById(R.id.tv_supplier_money);
            holder.tv_supplier_des = (TextView) convertView.findViewById(R.id.tv_supplier_des);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        try {
            final SuppliersValues suppliersValues = dataList.get(position);
            // The default image shows while loading and when the load fails.
            Glide.with(context).load(suppliersValues.getImg()).asBitmap().error(R.mipmap.img_default_image).placeholder(R.mipmap.img_default_image).into(holder.img_supplier);
            holder.tv_supplier_name.setText(suppliersValues.getName());
            // Reset on each bind because a recycled row may have been made clickable by status 4.
            holder.tv_status.setClickable(false);
            // Statuses 1 and 2 show "审核中", 3 shows "待缴保证金", 4 shows "查看商品" as a button and 9 shows
            // "认证未通过". Every status but 4 uses red text on a plain white background.
            switch (suppliersValues.getStatus()) {
                case 1://审核中
                    holder.tv_status.setText("审核中");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.bgColor_red));
                    holder.tv_status.setBackground(context.getResources().getDrawable(R.drawable.bg_null_white));
                    // The earnest money is compared as text: exactly "0.00" shows "保证金：无", while
                    // any other value such as "500.00" shows "保证金：500.00元". A value like "0" does
                    // not match and is shown with "元".
                    if (TextUtils.equals("0.00", suppliersValues.getEarnest_money())) {
                        holder.tv_supplier_money.setText("保证金：无");
                    } else {
                        holder.tv_supplier_money.setText("保证金：" + suppliersValues.getEarnest_money() + "元");
                    }
                    // For a goods count of 3 this reads "商品3件>", with the arrow hinting the text
                    // is tappable.
                    holder.tv_supplier_des.setText("商品" + suppliersValues.getGoods_count() + "件>");
                    break;
                case 2:
                    holder.tv_status.setText("审核中");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.bgColor_red));
                    holder.tv_status.setBackground(context.getResources().getDrawable(R.drawable.bg_null_white));
                    if (TextUtils.equals("0.00", suppliersValues.getEarnest_money())) {
                        holder.tv_supplier_money.setText("保证金：无");
                    } else {
                        holder.tv_supplier_money.setText("保证金：" + suppliersValues.getEarnest_money() + "元");
                    }
                    holder.tv_supplier_des.setText("商品" + suppliersValues.getGoods_count() + "件>");
                    break;
                case 3://保证金支付
                    holder.tv_status.setText("待缴保证金");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.bgColor_red));
                    holder.tv_status.setBackground(context.getResources().getDrawable(R.drawable.bg_null_white));
                    if (TextUtils.equals("0.00", suppliersValues.getEarnest_money())) {
                        holder.tv_supplier_money.setText("保证金：无");
                    } else {
                        holder.tv_supplier_money.setText("保证金：" + suppliersValues.getEarnest_money() + "元");
                    }
                    holder.tv_supplier_des.setText("商品" + suppliersValues.getGoods_count() + "件>");
                    break;
                case 4://查看
                    holder.tv_status.setText("查看商品");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.bgColor_white));
                    holder.tv_status.setBackground(context.getResources().getDrawable(R.drawable.bg_round_sort));
                    // Cooperating suppliers show "已合作" instead of the goods count.
                    holder.tv_supplier_des.setText("已合作");
                    if (TextUtils.equals("0.00", suppliersValues.getEarnest_money())) {
                        holder.tv_supplier_money.setText("保证金：无");
                    } else {
                        holder.tv_supplier_money.setText("保证金：" + suppliersValues.getEarnest_money() + "元");
                    }
                    // Only this status turns the label into a button that opens this supplier's
                    // goods list.
                    holder.tv_status.setClickable(true);
                    holder.tv_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            context.startActivity(new Intent(context, MyGoodsListActivity.class).putExtra("sid", suppliersValues.getId()));
                        }
                    });
                    break;
                case 9://被驳回
                    holder.tv_status.setText("认证未通过");
                    holder.tv_status.setTextColor(context.getResources().getColor(R.color.bgColor_red));
                    holder.tv_status.setBackground(context.getResources().getDrawable(R.drawable.bg_null_white));
                    if (TextUtils.equals("0.00", suppliersValues.getEarnest_money())) {
                        holder.tv_supplier_money.setText("保证金：无");
                    } else {
                        holder.tv_supplier_money.setText("保证金：" + suppliersValues.getEarnest_money() + "元");
                    }
                    holder.tv_supplier_des.setText("商品" + suppliersValues.getGoods_count() + "件>");
                    break;
            }
            // The description opens the same goods list for every status, not only for status 4.
            holder.tv_supplier_des.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, MyGoodsListActivity.class).putExtra("sid", suppliersValues.getId()));
                }
            });

            holder.img_supplier.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The preview call takes a list, so the single supplier image is wrapped in a
                    // one-element list.
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(suppliersValues.getImg());
                    Tools.previewPicture(0, list, false, 0);
                }
            });
        } catch (Exception e) {
            // Any failure while binding is printed and the row is still returned, possibly holding
            // values from an earlier bind.
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches one row's child views; attached to the row with setTag and read back with getTag.
     */
    class ViewHolder {
        public ImageView img_supplier;
        public TextView tv_supplier_name;
        public TextView tv_supplier_money;
        public TextView tv_supplier_des;
        public TextView tv_status;

    }

}
