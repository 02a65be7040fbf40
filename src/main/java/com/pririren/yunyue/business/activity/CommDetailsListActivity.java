/*
 * Shows earnings details as three swipeable pages, each a CommDeatilsFragment whose Type argument
 * of 0, 1 or 2 matches its index and its label in tabStr. onCreate binds the views, then initData
 * builds the fragments, adds one tab view per fragment, attaches the pager adapter and tab strip,
 * and selects the page chosen by getCurrentPosition.
 */
package com.pririren.yunyue.business.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.PagerSlidingTabAdapter;
import com.pririren.yunyue.business.fragment.CommDeatilsFragment;
import com.pririren.yunyue.ui.BaseFragmentActivity;
import com.pririren.yunyue.widget.PagerSlidingTabStrip;
import com.lq.commen.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class CommDetailsListActivity extends BaseFragmentActivity implements View.OnClickListener {

    public LinearLayout tabLayout;
    private PagerSlidingTabStrip pagerTabStrip;
    private List<Fragment> fragmentList;
    private ViewPager mViewPager;
    private LayoutInflater mInflater;
    /**
     * Indexed by fragment position in setFragmentTabs, so there must be at least as many labels as
     * fragments.
     */
    private String [] tabStr = new String[]{"全部", "近一月", "近半年"};

    /**
     * current picks the page to open; getCurrentPosition copies it into position, which initData
     * passes to the pager.
     */
    private int current = 0 ;
    private int position = 0 ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commis_list);

        initView();
        initData();
    }

    private void initView() {
        findViewById(R.id.img_back).setOnClickListener(this);
        pagerTabStrip = (PagerSlidingTabStrip) findViewById(R.id.slidingTabStrip);
        tabLayout = (LinearLayout) findViewById(R.id.tab_layout);

        ((TextView) findViewById(R.id.tv_title)).setText("收益明细");
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mViewPager.setOffscreenPageLimit(3); // 这三个 都不被销毁
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void initData() {
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(createFragment(0));
        fragmentList.add(createFragment(1));
        fragmentList.add(createFragment(2));
        setFragmentTabs(fragmentList);

        getCurrentPosition();
        mViewPager.setCurrentItem(position);

    }

    /**
     *
     * 创建Fragemnt页面实现通用列表
     */
    private CommDeatilsFragment createFragment(int Type){
        CommDeatilsFragment fragment = new CommDeatilsFragment();
        Bundle bundle = new Bundle();
        // Type equals the page index given in initData, so page i, its fragment and tab label i
        // all share one number.
        bundle.putInt("Type", Type);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * 设置主页面Fragment标签
     */
    public void setFragmentTabs(List<Fragment> listFragments){
        mInflater = LayoutInflater.from(this);
        int size = listFragments.size();
        //设置tab的布局和上方Fragment一致，这样在滑动或点击时不会错位
        int widthSize = ScreenUtils.getScreenWidth(this) / fragmentList.size();
        for (int i = 0; i < size; i++) {
            View view = mInflater.inflate(R.layout.item_search_tab,null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            TextView tabName = (TextView) view.findViewById(R.id.textview);
            tabName.setText(tabStr[i]);
            // These params, not the MATCH_PARENT ones set on the view above, size each tab inside
            // tabLayout.
            tabLayout.addView(view, new LinearLayout.LayoutParams(widthSize, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        PagerSlidingTabAdapter slidTabAdapter = new PagerSlidingTabAdapter(getSupportFragmentManager(), listFragments);
        mViewPager.setAdapter(slidTabAdapter);
        pagerTabStrip.setViewPager(mViewPager);
    }


    private void getCurrentPosition() {
        // Values 0 to 2 map to the same page index; any other value leaves position unchanged,
        // which is 0 by default.
        switch (current) {
            case 0:
                position = 0;
                break;
            case 1:
                position = 1;
                break;
            case 2:
                position = 2;
                break;
            default:
                break;
        }
    }

}
