/*
 * Binds supplier goods into item_my_goods_wait_for_sale rows through BaseQuickAdapter, showing the
 * main picture and product code plus one status block chosen by the goodsType fixed at
 * construction. Each bind first hides all four blocks, then the switch reveals the block for this
 * type and wires its buttons. User actions go to the GoodsListAdapterDelegate set through
 * setGoodsListAdapterDelegate; if no delegate is set, taps are ignored. For type 1, each row has a
 * pop-up menu, and the adapter-wide showMenuValues field records which item's menu should be open
 * when rows are rebound.
 */
package com.pririren.yunyue.business.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.values.SupplierGoodsValues;
import com.pririren.yunyue.utils.Util;

import java.text.DecimalFormat;
import java.util.List;

public class MyGoodsListAdapter extends BaseQuickAdapter<SupplierGoodsValues, BaseViewHolder> {
    /**
     * The pattern forces two decimal places with at least one integer digit: 12.5 formats as
     * "12.50" and 0.456 as "0.46".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    private Context context;
    private List<SupplierGoodsValues> dataList;

    /**
     * Chooses the status block for every row of this adapter. Any value other than 1, 2, 4, 5 and
     * 9 leaves all blocks hidden, so only the picture and code show.
     */
    private int goodsType;
    private GoodsListAdapterDelegate goodsListAdapterDelegate;

    //记录当前点击显示菜单展示的值
    private SupplierGoodsValues showMenuValues;

    public MyGoodsListAdapter(Context context, List<SupplierGoodsValues> dataList, int goodsType) {
        super(R.layout.item_my_goods_wait_for_sale, dataList);
        this.context = context;
        this.dataList = dataList;
        this.goodsType = goodsType;
    }

    public void setGoodsListAdapterDelegate(GoodsListAdapterDelegate goodsListAdapterDelegate) {
        this.goodsListAdapterDelegate = goodsListAdapterDelegate;
    }

    @Override
    protected void convert(BaseViewHolder holder, final SupplierGoodsValues supplierGoodsValues) {
        // Loaded as a bitmap, with the default icon as both placeholder and error image.
        Glide.with(context).load(supplierGoodsValues.getMain_pic()).asBitmap().placeholder(R.mipmap.icon_load_default)
                .error(R.mipmap.icon_load_default).into((ImageView) holder.getView(R.id.img_product));

        holder.setText(R.id.tv_product_code, supplierGoodsValues.getCode());

        // All four status blocks start hidden, so after the switch at most one is visible.
        holder.getView(R.id.layout_wait_for_check).setVisibility(View.GONE);
        holder.getView(R.id.layout_check).setVisibility(View.GONE);
        holder.getView(R.id.layout_fail).setVisibility(View.GONE);
        holder.getView(R.id.layout_sale).setVisibility(View.GONE);

        holder.getView(R.id.img_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the big picture clears the menu record, so no menu is restored when rows
                // are rebound.
                showMenuValues = null;
                if (goodsListAdapterDelegate != null)
                    goodsListAdapterDelegate.lookBigPic(supplierGoodsValues);
            }
        });

        switch (goodsType) {
            case 1:
                holder.getView(R.id.layout_wait_for_check).setVisibility(View.VISIBLE);
                // Type 1 shows the submit text on a grey background; tapping it forwards the item
                // as setGoodsDelivery.
                holder.setText(R.id.tv_product_wait_for_check, "已发样品，提交审核");
                ((TextView) holder.getView(R.id.tv_product_wait_for_check)).
                        setBackground(context.getResources().getDrawable(R.drawable.bg_null_gray));

                final View menuLayout = holder.getView(R.id.layout_menu);
                // Checked on each bind: comparing with equals against the recorded item means a
                // recycled view shows the menu only for the item that opened it.
                if (showMenuValues != null && showMenuValues.equals(supplierGoodsValues)) {
                    menuLayout.setVisibility(View.VISIBLE);
                } else {
                    menuLayout.setVisibility(View.GONE);
                }

                // A tap on the open menu outside its buttons hides it and clears the record.
                menuLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMenuValues = null;
                        menuLayout.setVisibility(View.GONE);
                    }
                });
                // Each menu action clears the record before forwarding the item, so the menu stays
                // closed the next time the row is bound.
                holder.getView(R.id.tv_change_main).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMenuValues = null;
                        if (goodsListAdapterDelegate != null)
                            goodsListAdapterDelegate.changeMainPicture(supplierGoodsValues);

                    }
                });
                holder.getView(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMenuValues = null;
                        if (goodsListAdapterDelegate != null)
                            goodsListAdapterDelegate.deleteGoods(supplierGoodsValues);
                    }
                });
                // Opening a menu replaces any earlier record, so after a rebind only the most
                // recently opened row shows its menu.
                holder.getView(R.id.img_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        menuLayout.setVisibility(View.VISIBLE);
                        showMenuValues = supplierGoodsValues;
                    }
                });
                holder.getView(R.id.tv_product_wait_for_check).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (goodsListAdapterDelegate != null)
                            goodsListAdapterDelegate.setGoodsDelivery(supplierGoodsValues);
                    }
                });
                break;
            //审核中
            case 2:
                // Type 2 offers only the revoke action, which it forwards as revokeGoods.
                holder.getView(R.id.layout_check).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_product_check)).setText("审核中");
                ((LinearLayout) holder.getView(R.id.layout_revoke_check)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (goodsListAdapterDelegate != null)
                            goodsListAdapterDelegate.revokeGoods(supplierGoodsValues);
                    }
                });
                break;
            //已下架
            case 4:
                // Types 4 and 5 use the same price and sales layout and differ only in the label
                // before the date. The price string must parse as a double, or parseDouble throws
                // NumberFormatException during binding.
                holder.getView(R.id.layout_sale).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_product_price))
                        .setText("售价：¥" + df.format(Double.parseDouble(supplierGoodsValues.getPrice())));
                ((TextView) holder.getView(R.id.tv_product_sale_num))
                        .setText("销量：" + supplierGoodsValues.getSale_count());
                ((TextView) holder.getView(R.id.tv_product_sale_time))
                        .setText("停售时间：" + Util.stringToDate(supplierGoodsValues.getValidate_time()));

                break;
            case 5:
                holder.getView(R.id.layout_sale).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_product_price))
                        .setText("售价：¥" + df.format(Double.parseDouble(supplierGoodsValues.getPrice())));
                ((TextView) holder.getView(R.id.tv_product_sale_num))
                        .setText("销量：" + supplierGoodsValues.getSale_count());
                ((TextView) holder.getView(R.id.tv_product_sale_time))
                        .setText("出售时间：" + Util.stringToDate(supplierGoodsValues.getValidate_time()));
                break;
            case 9:
                // Type 9 shows the record's validate_info text and forwards taps on the re-apply
                // button as recheck.
                holder.getView(R.id.layout_fail).setVisibility(View.VISIBLE);
                ((TextView) holder.getView(R.id.tv_product_fail_reason)).setText(supplierGoodsValues.getValidate_info());
                ((TextView) holder.getView(R.id.tv_apply_check_again)).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (goodsListAdapterDelegate != null)
                            goodsListAdapterDelegate.recheck(supplierGoodsValues);
                    }
                });
                break;
        }
    }

    /**
     * Implemented by the owning screen; each callback receives the bound item rather than its
     * position.
     */
    public interface GoodsListAdapterDelegate {
        //设置发货
        void setGoodsDelivery(SupplierGoodsValues supplierGoodsValues);

        //撤销审核
        void revokeGoods(SupplierGoodsValues supplierGoodsValues);

        //重新申请审核
        void recheck(SupplierGoodsValues supplierGoodsValues);

        /**
         * Reached only from the type 1 row menu, as is deleteGoods.
         */
        void changeMainPicture(SupplierGoodsValues supplierGoodsValues);

        /**
         * Called on any tap of the product picture, whatever the goodsType.
         */
        void lookBigPic(SupplierGoodsValues supplierGoodsValues);

        void deleteGoods(SupplierGoodsValues supplierGoodsValues);
    }

}
