package com.pririren.yunyue.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a ViewPager under a PagerSlidingTabStrip, one per fragment of the given list. The tab
 * labels are views of the host activity, so no page titles are given here.
 */
public class PagerSlidingTabAdapter extends FragmentPagerAdapter {
	private List<Fragment> mFragments;

	public PagerSlidingTabAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		mFragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return mFragments.get(position);
	}

	@Override
	public int getCount() {
		return mFragments == null ? 0 : mFragments.size();
	}
}
