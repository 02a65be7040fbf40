/*
 * Fills an item_commis_listview row for each supplier with its name, sale money prefixed by the
 * yen sign, the number of goods on sale and the sales amount. When the supplier has an image path,
 * the image loads with the default icon as placeholder and error image. Tapping that image opens a
 * one-picture preview through Tools.
 */
package com.pririren.yunyue.business.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.values.SuppliersValues;
import com.pririren.yunyue.utils.Tools;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MySupplierCommissionAdapter extends CommonAdapter<SuppliersValues> {

    /**
     * The constructor context, used for the Glide loads.
     */
    private Context mContext;
    private List<SuppliersValues> merChantList;

    public MySupplierCommissionAdapter(Context context, List<SuppliersValues> datas) {
        super(context, R.layout.item_commis_listview, datas);
        mContext = context;
        merChantList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, final SuppliersValues merchantValues, int position) {
        holder.setText(R.id.item_listtexttitle, merchantValues.getName());
        holder.setText(R.id.item_comm_price, "\u00A5" + merchantValues.getGoods_sale_money());
        // The count and sales figures are joined to their labels as returned, with no formatting.
        holder.setText(R.id.item_comm_num, merchantValues.getGoods_count() + "款在售");
        holder.setText(R.id.item_comm_sale, "销量" + merchantValues.getGoods_sale_amount());
        String img = merchantValues.getImg();
        // An empty image path shows the default image and clears the preview listener for this row.
        if (!TextUtils.isEmpty(img)) {
            ImageView imageView = holder.getView(R.id.item_list_image);

            // SOURCE caching keeps the original downloaded data on disk. The listener set next
            // replaces any listener left on a recycled view.
            Glide.with(mContext).load(img)
                    .error(R.mipmap.icon_load_default).placeholder(R.mipmap.icon_load_default).
                    diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
            holder.getView(R.id.item_list_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(merchantValues.getImg());
                    Tools.previewPicture(0, list, false, 0);
                }
            });
        } else {
            ImageView imageView = holder.getView(R.id.item_list_image);
            // Clearing Glide's request on this view stops a load started for an earlier item from
            // later overwriting the default image.
            Glide.clear(imageView);
            imageView.setImageResource(R.drawable.ph_image);
            imageView.setOnClickListener(null);
            imageView.setClickable(false);
        }
    }
}
