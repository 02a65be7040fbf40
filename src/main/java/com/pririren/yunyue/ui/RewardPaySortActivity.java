/*
 * Shows the reward ranking list and fetches it through RewardPaySortPresenterImpl. A request is
 * made on every onResume and on each pull-to-refresh, with the progress indicator shown first. The
 * presenter answers through the RewardPaySortView callbacks getPaySuccess or getPayFail, and each
 * of them dismisses the indicator. Results are copied into newsList, which the adapter displays
 * and item clicks index into to open that user's detail screen.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.RewardPaySortAdapter;
import com.pririren.yunyue.chat.util.Utils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.RewardPaySortPresenterImpl;
import com.pririren.yunyue.newvalue.RewardPaySortValues;
import com.pririren.yunyue.newview.RewardPaySortView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.widget.OnCommonTitleBtnLeftClick;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏排行列表
 */
public class RewardPaySortActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener, RewardPaySortView {


    private SVProgressHUD mSVProgressHUD;

    private SmartRefreshLayout refreshLayout;
    private ListView newsListView;
    private RewardPaySortAdapter newsAdapter;
    /**
     * Backing list handed to the adapter through setData; positions here match the ListView
     * positions used by onItemClick.
     */
    private List<RewardPaySortValues> newsList = new ArrayList<>();
    private LinearLayout line_Reward;
    private RewardPaySortPresenterImpl paySortPresenter;
    /**
     * Set by pull-to-refresh so getPaySuccess knows to end the refresh animation.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewardpay_sort);
        mSVProgressHUD = new SVProgressHUD(this);
        paySortPresenter = new RewardPaySortPresenterImpl(this);
        initView();
    }

    @Override
    protected void onResume() {
        // Fetches on each return to the foreground, so the list is loaded again after coming back
        // from the reward or user screens.
        super.onResume();
        mSVProgressHUD.show();
        paySortPresenter.getSortList();
    }

    private void initView() {
        setTitleText("打赏排行");
        setOnCommonTitleLeftClick(new OnCommonTitleBtnLeftClick() {
            @Override
            public void onBtnLeftClick() {
                finish();
            }
        });
        line_Reward = (LinearLayout) findViewById(R.id.line_bottom);
        line_Reward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RewardPaySortActivity.this, ReWardActivity.class));
            }
        });


        newsListView = (ListView) findViewById(R.id.activity_my_listview);
        newsListView.setOnItemClickListener(this);
        newsAdapter = new RewardPaySortAdapter(this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is enabled; the list is fetched whole, with no paging.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                mSVProgressHUD.show();
                paySortPresenter.getSortList();
            }
        });
        newsListView.setAdapter(newsAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Looks up the tapped row in newsList by position and opens that user's detail page.
        int userId = newsList.get(i).getUser().getUser_id();
        Utils.startUserDetailActivity(this, userId, 0, 0, 3);
    }

    @Override
    public void getPaySuccess(List<RewardPaySortValues> list) {
        mSVProgressHUD.dismiss();
        if (isRefresh) {
            refreshLayout.finishRefresh();
            newsList.clear();
        }
        newsList.clear();
        if (list != null && list.size() > 0) {
            newsList.addAll(list);
        }
        newsAdapter.setData(newsList);
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void getPayFail(ErrorValue statusValues) {
        // Stops the refresh animation only if one is running, then shows the message carried by
        // the error value.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, statusValues.getMessage());
    }
}
