/*
 * Binds supplier goods into the same item_my_goods_wait_for_sale layout as a read-only row:
 * picture, product code and a pass-time line built from validate_time. The more button is hidden.
 * Tapping the picture opens a one-picture preview through Tools directly, with no delegate
 * involved.
 */
package com.pririren.yunyue.business.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.values.SupplierGoodsValues;
import com.pririren.yunyue.utils.Tools;
import com.pririren.yunyue.utils.Util;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MyGoodsWaitForSaleAdapter extends CommonAdapter<SupplierGoodsValues> {
    private Context context;
    private List<SupplierGoodsValues> dataList;

    public MyGoodsWaitForSaleAdapter(Context context, List<SupplierGoodsValues> dataList) {
        super(context, R.layout.item_my_goods_wait_for_sale, dataList);
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    protected void convert(ViewHolder holder, final SupplierGoodsValues supplierGoodsValues, int position) {
        Glide.with(context).load(supplierGoodsValues.getMain_pic()).asBitmap().placeholder(R.mipmap.icon_load_default)
                .error(R.mipmap.icon_load_default).into((ImageView) holder.getView(R.id.img_product));

        holder.setText(R.id.tv_product_code, supplierGoodsValues.getCode());

        // The status text view is reused to show the time text instead of a button label.
        holder.setText(R.id.tv_product_wait_for_check, "通过时间：" + Util.stringToDate(supplierGoodsValues.getValidate_time()));

        // With img_more hidden, no menu can be opened from these rows.
        holder.getView(R.id.img_more).setVisibility(View.GONE);

        holder.getView(R.id.img_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<String>();
                list.add(supplierGoodsValues.getMain_pic());
                // The preview starts at index 0 of a list holding only this item's main picture.
                Tools.previewPicture(0, list, false, 0);
            }
        });
    }
}
