package com.pririren.yunyue.adapter;

import android.app.Activity;

/***
 * 等级经验值记录adapter: remark, time and the points gained, shown as the points records are.
 */
public class MyLevelPointsAdapter extends MyPointsAdapter {

	public MyLevelPointsAdapter(Activity context) {
		super(context);
	}
}
