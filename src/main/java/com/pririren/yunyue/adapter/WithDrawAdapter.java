/*
 * Binds a list of withdrawal records to list rows, each showing the requested amount, the credited
 * amount, the request time, the expected arrival time and a status label. A row is inflated only
 * when no recycled view is offered. Its five text views are cached in a ViewHolder stored as the
 * row's tag, so recycled rows are only rebound. setData only swaps the list reference and does not
 * refresh the view by itself.
 */
package com.pririren.yunyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.newvalue.WithDrawValue;

import java.util.List;

public class WithDrawAdapter extends BaseAdapter {
	Context context;
	LayoutInflater mLayoutInflater;
	List<WithDrawValue> dataList;

	public WithDrawAdapter(Context context, List<WithDrawValue> dataList) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.dataList = dataList;
	}

	/**
	 * Callers must call notifyDataSetChanged afterwards for the new list to appear.
	 */
	public void setData(List<WithDrawValue> dataList) {
		this.dataList = dataList;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public WithDrawValue getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when records are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its holder in the tag, so the costly findViewById lookups
		// run once per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.activity_item_with_draw, null);
			holder.withDrawMoney = (TextView) convertView
					.findViewById(R.id.with_draw_money);
			holder.withDrawMoney2 = (TextView) convertView
					.findViewById(R.id.with_draw_money2);
			holder.withDrawTime = (TextView) convertView
					.findViewById(R.id.with_draw_time);
			holder.withDrawTime2 = (TextView) convertView
					.findViewById(R.id.with_draw_time2);
			holder.withDrawStatus = (TextView) convertView
					.findViewById(R.id.with_draw_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WithDrawValue withDraw = dataList.get(position);
		String time1 = withDraw.getCreatetime();
		String[] timeArray = time1.split(" ");
		time1 = withDraw.getEndtime();
		String[] timeArray2 = time1.split(" ");
		// Every field is displayed as stored: amounts and times are concatenated as strings after
		// their labels.
		holder.withDrawMoney.setText("提现金额：" + withDraw.getMoney());
		holder.withDrawMoney2.setText("到账金额：" + withDraw.getMoney1());
		holder.withDrawTime.setText("申请提现时间：" + withDraw.getCreatetime());
		holder.withDrawTime2.setText("预计到账时间：" + withDraw.getEndtime());
		// Status is a string code: "0" under review, "1" withdrawal in progress, "2" completed,
		// "3" rejected.
		String status = withDraw.getStatus();
		if (status.equals("0")) {
			holder.withDrawStatus.setText("审核中");
		} else if (status.equals("1")) {
			holder.withDrawStatus.setText("提现中");
		} else if (status.equals("2")) {
			holder.withDrawStatus.setText("已完成");
		} else if (status.equals("3")) {
			holder.withDrawStatus.setText("被驳回");
		}

		return convertView;
	}

	/**
	 * Holds the row's text views found at inflation time, so rebinding a recycled row needs no
	 * lookups.
	 */
	class ViewHolder {
		public TextView withDrawStatus;
		public TextView withDrawTime;
		public TextView withDrawTime2;
		public TextView withDrawMoney;
		public TextView withDrawMoney2;
	}
}
