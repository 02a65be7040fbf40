/*
 * Goods list split into five review-state tabs, each a MyGoodsListFragment inside a ViewPager.
 * onCreate reads the "sid" and "mType" extras. initData then builds one fragment per goods type,
 * adds equal-width tab labels to tabLayout, attaches the adapter and ties the sliding strip to the
 * pager. The title follows the selected page. Only the fragment whose goods type matches mType is
 * told to request data when created.
 */
package com.pririren.yunyue.business.activity;

import android.content.Intent;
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
import com.pririren.yunyue.business.fragment.MyGoodsListFragment;
import com.pririren.yunyue.ui.BaseFragmentActivity;
import com.pririren.yunyue.widget.PagerSlidingTabStrip;
import com.lq.commen.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */
public class MyGoodsListActivity extends BaseFragmentActivity implements View.OnClickListener {

    private TextView tvTitle;
    public LinearLayout tabLayout;
    private ViewPager mViewPager;

    private PagerSlidingTabStrip pagerTabStrip;

    private List<Fragment> fragmentList;

    /**
     * Titles in pager order; index i labels the fragment built from the i-th goods type in
     * initData.
     */
    private String[] tabStr = new String[]{"待审核", "审核中", "不合格", "出售中", "已停售"};

    /**
     * Goods type to load on creation. It defaults to 1, the first tab's type, when "mType" is
     * absent.
     */
    private int current = 1;
    private int position = 0;

    private LayoutInflater mInflater;

    /**
     * Passed unchanged to every fragment; it becomes null if the intent has no "sid" extra.
     */
    protected String sid = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_goods_center_list);
        Intent intent = getIntent();
        if (intent != null) sid = intent.getStringExtra("sid");
        initView();
        // Must run before initData, because createFragment compares each goods type against
        // current when building the fragment's arguments.
        getIntentData();
        initData();
    }

    private void initView() {

        findViewById(R.id.img_back).setOnClickListener(this);
        pagerTabStrip = (PagerSlidingTabStrip) findViewById(R.id.slidingTabStrip);
        tabLayout = (LinearLayout) findViewById(R.id.tab_layout);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("商品列表-" + tabStr[0]);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        // A limit of 5 keeps every tab's fragment alive, so switching tabs does not recreate them.
        mViewPager.setOffscreenPageLimit(5);
    }

    private void getIntentData() {
        current = getIntent().getIntExtra("mType", 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }

    private void initData() {
        fragmentList = new ArrayList<>();
        // Goods types 1, 2, 9, 5 and 4 pair in order with the five tab titles, so the third tab
        // shows type 9.
        fragmentList.add(createFragment(1));
        fragmentList.add(createFragment(2));
        fragmentList.add(createFragment(9));
        fragmentList.add(createFragment(5));
        fragmentList.add(createFragment(4));
        setFragmentTabs(fragmentList);
        // position is 0 here, so the pager opens on the first tab.
        mViewPager.setCurrentItem(position);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                tvTitle.setText("商品列表-" + tabStr[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private MyGoodsListFragment createFragment(int goodsType) {
        MyGoodsListFragment fragment = new MyGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        bundle.putInt("goodsType", goodsType);
        // For example, with mType 5 only the fourth fragment gets true and the other four get
        // false.
        bundle.putBoolean("isRequetData", current == goodsType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setFragmentTabs(List<Fragment> listFragments) {
        mInflater = LayoutInflater.from(this);
        int size = listFragments.size();

        // Each tab gets an equal slice of the screen width, for example 1080 px / 5 tabs = 216 px.
        int widthSize = ScreenUtils.getScreenWidth(this) / fragmentList.size();

        for (int i = 0; i < size; i++) {
            // The tab view is inflated without a parent, so the layout params set in code decide
            // its size.
            View view = mInflater.inflate(R.layout.item_search_tab, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));

            TextView tabName = (TextView) view.findViewById(R.id.textview);

            tabName.setText(tabStr[i]);
            // Tabs are added in list order, so label i lines up with pager page i.
            tabLayout.addView(view, new LinearLayout.LayoutParams(widthSize, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        PagerSlidingTabAdapter slidTabAdapter = new PagerSlidingTabAdapter(getSupportFragmentManager(), listFragments);
        mViewPager.setAdapter(slidTabAdapter);
        pagerTabStrip.setViewPager(mViewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
