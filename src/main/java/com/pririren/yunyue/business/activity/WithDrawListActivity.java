/*
 * Shows withdrawal records in a paged list with pull-to-refresh, and opens WithdrawDetailActivity
 * for a tapped record. WithDrawListPresenterImpl receives a page number and answers through the
 * WithdrawListView callbacks. initData replaces the list with a first page and its Page info, and
 * loadMoreData appends a later page. The fail and no-data callbacks switch the screen between the
 * progress HUD, the error view and the empty view. nowPage holds the last requested page, and
 * mPage, set only by initData, limits how far load-more can go.
 */
package com.pririren.yunyue.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririren.yunyue.BaseActivity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.adapter.WithdrawListAdapter;
import com.pririren.yunyue.business.presenter.WithDrawListPresenterImpl;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.business.values.WithdrawItemValues;
import com.pririren.yunyue.business.view.WithdrawListView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class WithDrawListActivity extends BaseActivity implements View.OnClickListener, WithdrawListView {

    private ImageView btnLeft;
    private TextView tvTitle;
    private TextView btnRight;
    private View netErrorView;
    private SVProgressHUD progressHUD;
    private View noOrderView;
    private RecyclerView mRecyclerView;

    private List<WithdrawItemValues> mList = new ArrayList<>();
    private WithdrawListAdapter mAdapter;

    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private ClassicsFooter loadMore;
    /**
     * Last page requested; initData resets it to 1, load-more raises it and getMoreFail lowers it
     * again.
     */
    private int nowPage = 1;
    /**
     * Page info from the latest first-page answer. It is null until one arrives, and while it is
     * null, load-more only stops its spinner.
     */
    private Page mPage;

    private WithDrawListPresenterImpl presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_list);
        initViews();
        setListener();
        initData();
    }

    private void initData() {
        presenter = new WithDrawListPresenterImpl(this);

        requestData();
    }

    /**
     * Used for the first load and for the retry from the error view. It hides the list and the
     * other state views behind the HUD until a callback decides what to show.
     */
    private void requestData() {
        netErrorView.setVisibility(View.GONE);
        noOrderView.setVisibility(View.GONE);

        progressHUD.show();
        refreshLayout.setVisibility(View.GONE);
        presenter.getWithdrawList(nowPage);
    }

    private void initViews() {
        progressHUD = new SVProgressHUD(this);

        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("提现记录");

        mRecyclerView = (RecyclerView) findViewById(R.id.withdraw_recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mAdapter = new WithdrawListAdapter(this, mList);
        mRecyclerView.setAdapter(mAdapter);

        noOrderView = findViewById(R.id.layout_no_order);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        loadMore = (ClassicsFooter) findViewById(R.id.loadLayout_Footer);
        // The library's automatic load at the end of the list is turned off.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh starts again from page 1. Its answer arrives through initData, which
                // replaces the whole list and resets nowPage.
                presenter.getWithdrawList(1);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // No first page has arrived yet, so there is nothing to page from and only the
                // spinner is stopped.
                if (mPage == null) {
                    if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadmore(true);
                    }
                } else {
                    nowPage++;
                    // Example: with a page count of 3 and nowPage at 3, nowPage becomes 4 and no
                    // request is made.
                    if (nowPage > mPage.getPageCount()) {
                        if (refreshLayout.isLoading()) {
                            refreshLayout.finishLoadmore(true);
                            ToastUtils.toastError(mActivity, "没有更多数据了");
                        }
                    } else {
                        presenter.getWithdrawList(nowPage);
                    }
                }
            }
        });

        netErrorView = findViewById(R.id.layout_net_error);
        netErrorView.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes mList, the list handed to the adapter, so the tapped record is
                // passed whole as the "values" extra.
                WithdrawItemValues values = mList.get(position);
                Intent intent = new Intent(WithDrawListActivity.this, WithdrawDetailActivity.class);
                intent.putExtra("values",values);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.layout_net_error:
                requestData();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData(List<WithdrawItemValues> mList, Page page) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }
        this.mList.clear();
        nowPage = 1;
        refreshLayout.setVisibility(View.VISIBLE);
        progressHUD.dismiss();
        mPage = page;
        this.mList.addAll(mList);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void showFailView(ErrorValue statusValues) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            ToastUtils.toastError(mContext, "刷新失败");
        } else {
            progressHUD.dismiss();
            netErrorView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoDataView() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }
        progressHUD.dismiss();
        noOrderView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadMoreData(List<WithdrawItemValues> mList) {
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }
        this.mList.addAll(mList);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showNoMoreData() {
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
            ToastUtils.toastError(mActivity, "没有更多数据");
        }
    }

    @Override
    public void getMoreFail(ErrorValue statusValues) {
        nowPage--;
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
            ToastUtils.toastError(mActivity, "加载失败");
        }
    }
}
