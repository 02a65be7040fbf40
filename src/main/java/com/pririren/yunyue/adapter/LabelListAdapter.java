/*
 * Shows each LabelValue as a row with its name, its member count, and a comma-separated line of
 * member nicknames. The nicknames are looked up one id at a time through ContactDbOper. Rows reuse
 * convertView through a ViewHolder stored in the view tag.
 */
package com.pririren.yunyue.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.db.ContactDbOper;
import com.pririren.yunyue.newvalue.LabelValue;

import java.util.ArrayList;

public class LabelListAdapter extends BaseAdapter {
	ArrayList<LabelValue> dataList;
	LayoutInflater mLayoutInflater;

	Context context;

	public LabelListAdapter(Context context, ArrayList<LabelValue> dataList) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.context = context;
		this.dataList = dataList;
	}

	/**
	 * Replaces the list reference only; notifyDataSetChanged is left to the caller.
	 */
	public void setData(ArrayList<LabelValue> mData) {
		this.dataList = mData;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public LabelValue getItem(int position) {
		return  dataList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.label_list_item, null);
			holder.labelName = (TextView) convertView
					.findViewById(R.id.title);
			holder.userData = (TextView) convertView
					.findViewById(R.id.user_data);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LabelValue values = dataList.get(position);
		// Cleared first because the loop below appends to the current text, and a recycled row
		// would otherwise keep the previous label's names.
		holder.userData.setText("");
		String name=values.getName();
		// Counts every member id, including those with no stored contact, so a label shows "(3)"
		// even when only two names are found.
		final int count = values.getMemberUidList() == null ? 0 : values.getMemberUidList().size();
		holder.labelName.setText(name+"("+count+")");

		if(values.getMemberUidList()!=null && values.getMemberUidList().size()>0)
		{
			for(Integer integer:values.getMemberUidList())
			{


				// One database lookup per member on every bind of this row.
				ContactValue contactValue = ContactDbOper.getInstance().getContactByUserId(""+integer);


					if(values!=null)
					{
						// The first found name is set alone, and later ones are appended after a
						// comma. Members a, b and c with no contact for b give "a,c".
						if(TextUtils.isEmpty(holder.userData.getText().toString()))
						{
							if(contactValue!=null)
							{
								holder.userData.setText(contactValue.getFriendUser().getUser_nick_name());
							}
						}

						else
						{
							if(contactValue!=null)
							{
								holder.userData.setText(holder.userData.getText().toString()+","+contactValue.getFriendUser().getUser_nick_name());
							}
						}
					}



			}
		}

		else
		{
			holder.userData.setText("");
		}


		return convertView;
	}

	class ViewHolder {
		public TextView labelName;
		public TextView userData;
	}
}
