/*
 * Shows a paged list of reward detail records with pull-to-refresh and load-more, with the
 * Activity acting as the view for a presenter. The presenter is asked for a page number and
 * answers through getRewardDetailsSuccess or getRewardDetailsFailed. The shared nowPage counter
 * records which page was requested, and page holds the paging info from the last success. A
 * successful page 1 replaces the rows, while later pages are appended to them.
 */
package com.pririren.yunyue.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.RewardDetailsAdapter;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.RewardDetailsPresenterImpl;
import com.pririren.yunyue.newvalue.RewardDetails;
import com.pririren.yunyue.newview.RewardDetailsView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Util;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RewardDetailsActivity extends SwipeBackActivity implements RewardDetailsView {

    private ListView mListView;
    private ArrayList<RewardDetails> dataList = new ArrayList<>();
    private RewardDetailsAdapter rewardDetailsAdapter;
    private ClassicsHeader refreshHead;
    private ClassicsFooter loadMoreFoot;
    private SmartRefreshLayout refreshLayout;
    /**
     * Page number of the latest request, starting at 1. Load-more advances it before asking, and
     * it is rolled back when there is no further page or the load fails.
     */
    private int nowPage = 1;
    private SVProgressHUD mSVProgressHUD;
    private RewardDetailsPresenterImpl rewardDetailsPresenter;
    /**
     * Paging info from the last successful response. It stays null until the first success, so
     * load-more before then is treated as having no more data.
     */
    private Page page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_details);
        mSVProgressHUD = new SVProgressHUD(this);
        initView();
        rewardDetailsPresenter = new RewardDetailsPresenterImpl(this);

        // The loading HUD shown in initView is dismissed by whichever callback the presenter
        // invokes.
        rewardDetailsPresenter.getRewardDetails(nowPage);
    }

    private void initView() {
        mSVProgressHUD.showWithStatus("加载中");
        mListView = (ListView) findViewById(R.id.list);
        // A ColorDrawable with color 0 is fully transparent, so rows show no press highlight.
        mListView.setSelector(new ColorDrawable(0));
        mListView.setDividerHeight(1);

        rewardDetailsAdapter = new RewardDetailsAdapter(this);
        mListView.setAdapter(rewardDetailsAdapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        //刷新
        refreshHead = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        //加载更多
        loadMoreFoot = (ClassicsFooter) findViewById(R.id.loadLayout_Footer);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!Util.isNetWorkConnected(RewardDetailsActivity.this)) {
                    ToastUtils.toastError("无法连接网络，请检查网络设置");
                    refreshLayout.finishRefresh();
                } else {
                    // Resetting to 1 makes the success callback clear the old rows before adding
                    // the fresh page.
                    nowPage = 1;
                    rewardDetailsPresenter.getRewardDetails(nowPage);

                }
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (!Util.isNetWorkConnected(RewardDetailsActivity.this)) {
                    ToastUtils.toastError("无法连接网络，请检查网络设置");
                    refreshLayout.finishLoadmore();
                } else {
                    // Example: with a page count of 3 and nowPage at 3, the value becomes 4 and
                    // fails the check below. It is reverted to 3, the footer is closed and the
                    // no-more-data toast appears.
                    nowPage += 1;

                    if (page != null && nowPage <= page.getPageCount()) {
                        rewardDetailsPresenter.getRewardDetails(nowPage);

                    } else {
                        nowPage -= 1;
                        // The footer is closed and the toast shown only while a load-more is
                        // actually in progress.
                        if (refreshLayout.isLoading()) {
                            refreshLayout.finishLoadmore(true);
                            ToastUtils.toastError("没有更多数据了");
                        }
                    }

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void getRewardDetailsSuccess(List<RewardDetails> mList, Page page) {
        mSVProgressHUD.dismiss();
        // Stored so that later load-more requests can be checked against its page count.
        this.page = page;
        // Closes whichever indicator started this request, and only a refresh records the update
        // time.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            refreshHead.setLastUpdateTime(new Date());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }

        // A first-page result replaces the list. An empty or null page 1 therefore leaves the list
        // empty instead of keeping stale rows.
        if (nowPage == 1) {
            dataList.clear();
            rewardDetailsAdapter.setData(dataList);
            rewardDetailsAdapter.notifyDataSetChanged();
        }

        // Later pages add their rows after the existing ones, and an empty page adds nothing.
        if (mList != null && mList.size() > 0) {
            dataList.addAll(mList);
            rewardDetailsAdapter.setData(dataList);
            rewardDetailsAdapter.notifyDataSetChanged();
        }


    }

    @Override
    public void getRewardDetailsFailed(ErrorValue value) {
        mSVProgressHUD.dismiss();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
            // Stepping back lets the next load-more retry the same page. A failed refresh keeps
            // nowPage at 1.
            nowPage -= 1;
        }
        ToastUtils.toastError(value.getMessage());
    }
}
