/*
 * Binds each withdrawal record to an item_withdraw row through the CommonAdapter base, which
 * inflates rows and calls convert once per item. Rows show the amount with "元" appended, the
 * creation time formatted by DateUtils, and a failure label for status 9.
 */
package com.pririren.yunyue.business.adapter;

import android.content.Context;
import android.view.View;

import com.pririren.yunyue.R;
import com.pririren.yunyue.business.values.WithdrawItemValues;
import com.lq.commen.utils.DateUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 提现记录适配器
 */

public class WithdrawListAdapter extends CommonAdapter<WithdrawItemValues> {
    private Context mContext;
    private List<WithdrawItemValues> mList;

    public WithdrawListAdapter(Context context, List<WithdrawItemValues> datas) {
        super(context, R.layout.item_withdraw, datas);
        mContext = context;
        mList = datas;
    }

    @Override
    protected void convert(ViewHolder holder, WithdrawItemValues withdrawItemValues, int position) {
        // An amount of 100 is shown as "100元".
        holder.setText(R.id.tv_money,withdrawItemValues.getMoney()+"元");
        holder.setText(R.id.tv_date, DateUtils.getDateTime(withdrawItemValues.getCreate_time()));
        View failView = holder.getView(R.id.tv_fail);
        // Only status 9 shows the failure label; INVISIBLE rather than GONE keeps its space, so
        // every row keeps the same layout.
        if (withdrawItemValues.getStatus()==9){
            failView.setVisibility(View.VISIBLE);
        }else   failView.setVisibility(View.INVISIBLE);
    }
}
