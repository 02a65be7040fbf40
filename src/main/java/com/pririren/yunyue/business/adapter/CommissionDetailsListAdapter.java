/*
 * Fills an item_commis_details_listview row for each commission record: order number, current and
 * old price with the yen sign, quantity, amount paid, sale time and the commission figure. The
 * commission text is split at its decimal point so the integer part renders large and the yen sign
 * and the fraction render small. The goods picture loads only when the record has a goods object
 * with a non-empty main picture. Tapping that picture opens a single-picture preview through
 * Tools.
 */
package com.pririren.yunyue.business.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.values.CommissionDetailsValues;
import com.pririren.yunyue.newvalue.GoodsValue;
import com.pririren.yunyue.utils.Tools;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommissionDetailsListAdapter extends CommonAdapter<CommissionDetailsValues> {

    private Context mContext;
    /**
     * Keeps the list passed to the constructor; binding reads each row's item from the arguments
     * to convert.
     */
    private List<CommissionDetailsValues> merChantList;

    public CommissionDetailsListAdapter(Context context, List<CommissionDetailsValues> datas) {
        super(context, R.layout.item_commis_details_listview, datas);
        mContext = context;
        merChantList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, CommissionDetailsValues commissionDetailsValues, int position) {
        holder.setText(R.id.item_ordernum, commissionDetailsValues.getOrder_no());

        // Each price is prefixed with the yen sign and shown exactly as the string the record
        // returns, with no formatting.
        holder.setText(R.id.item_comm_sale_price,"\u00A5"+commissionDetailsValues.getPrice());
        holder.setText(R.id.item_comm_sale_oldprice,"\u00A5"+commissionDetailsValues.getO_price());
        holder.setText(R.id.item_comm_sale_num,"x"+commissionDetailsValues.getAmount());
        holder.setText(R.id.item_comm_sale_account,"总金额(实付): "+"\u00A5"+commissionDetailsValues.getMoney());

        // The commission string must be non-null, and pos marks where its integer part ends. For
        // "12.50", pos is 2, a is "12" and b is ".50".
        int pos=commissionDetailsValues.getCommission().indexOf(".");
        // With no dot, the whole string is the integer part and b is empty: "8" gives a = "8" and
        // b = "".
        if (pos < 0) pos = commissionDetailsValues.getCommission().length();
        String a=commissionDetailsValues.getCommission().substring(0, pos);//提取保留的部分
        String b=commissionDetailsValues.getCommission().substring(pos, commissionDetailsValues.getCommission().length());//提取小数点后的部分
        ((TextView) holder.getView(R.id.item_comm_sale_comm)).setText(Html.fromHtml("<small>\u00A5</small><big>"+a+"</big><small>"+b+"</small>"));

        holder.setText(R.id.item_comm_date,commissionDetailsValues.getCreate_time()+"售出");

        final GoodsValue good = commissionDetailsValues.getGoods();
        // The picture and preview listener are reset first, so with no goods object or an empty
        // main picture a recycled row shows the default image and keeps no listener.
        ImageView itemImage = holder.getView(R.id.item_list_image);
        Glide.clear(itemImage);
        itemImage.setImageResource(R.drawable.ph_image);
        itemImage.setOnClickListener(null);
        itemImage.setClickable(false);
        if(good !=null) {
            String img = good.getMain_pic();
            if (!TextUtils.isEmpty(img)) {
                ImageView imageView = holder.getView(R.id.item_list_image);

                // DiskCacheStrategy.SOURCE keeps the original downloaded data on disk, and the
                // default icon stands in while loading or on error.
                Glide.with(mContext).load(img)
                        .error(R.mipmap.icon_load_default).placeholder(R.mipmap.icon_load_default).
                        diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);
                holder.getView(R.id.item_list_image).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The preview gets a one-element list holding only this picture and starts
                        // at index 0.
                        ArrayList<String> list = new ArrayList<String>();
                        list.add(good.getMain_pic());
                        Tools.previewPicture(0, list, false, 0);
                    }
                });
            }
        }
    }
}
