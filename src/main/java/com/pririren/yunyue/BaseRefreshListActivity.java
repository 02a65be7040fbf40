/*
 * Base screen for a paged, pull-to-refresh list: subclasses supply the adapter, the title and
 * requestData, and report each response through getDataSuccess or getDataFailed. Pull-down asks
 * for page 1 and pull-up for the next page. The callbacks then end the refresh animation, dismiss
 * the progress HUD and switch between the list, the empty view and the network-error view.
 * mPageCount is the page in flight and mLastPageCount the last page that succeeded, so an empty or
 * failed load can roll back. Nothing here sends the first request, so the HUD stays up until a
 * subclass reports.
 */
package com.pririren.yunyue;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.widget.CommonTitle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshListActivity<T> extends BaseActivity implements View.OnClickListener {

    private View mEmptyLayout;
    /**
     * Shown only when a request fails while mList is empty; tapping it retries through onClick.
     */
    private View mNetErrorLayout;

    public RecyclerView mRecyclerView;
    /**
     * Passed to getAdapter; the callbacks only change this list in place and then notify mAdapter.
     */
    public List<T> mList = new ArrayList<>();
    public SVProgressHUD mProgressHUD;
    private RecyclerView.Adapter mAdapter;

    private SmartRefreshLayout mRefreshLayout;
    private Page mPage;
    private int mPageCount = 1;
    /**
     * Last page that loaded successfully, used to undo mPageCount after an empty or failed load.
     */
    private int mLastPageCount = 1;
    private TextView mEmptyTipTv;
    private ImageView mEmptyImg;

    private String mTitle;
    private CommonTitle commonTitle;
    private boolean isEnableRefresh = true;
    private boolean isEnableLoadMore = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_refresh_list);
        // initView must run first because initData reads commonTitle and mRecyclerView, which
        // initView looks up.
        initView();
        initData();
    }

    private void initView() {
        mEmptyTipTv = findViewById(R.id.tv_empty_data);
        mEmptyImg = findViewById(R.id.img_empty);
        mProgressHUD = new SVProgressHUD(this);
        mProgressHUD.show();
        mEmptyLayout = findViewById(R.id.layout_no_data);
        mNetErrorLayout = findViewById(R.id.layout_net_error);
        mNetErrorLayout.setOnClickListener(this);
        mRecyclerView = findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        commonTitle = findViewById(R.id.commonTitle);
        /*设置下拉刷新相关的*/
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        /*设置刷新方法*/
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts from page 1, and getDataSuccess then clears mList before
                // adding the new rows.
                mPageCount = 1;
                requestData(mPageCount);
            }
        });
        /*设置加载更多方法*/
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request; the callbacks roll it back to mLastPageCount if the
                // page is empty or fails.
                mPageCount++;
                requestData(mPageCount);
            }
        });
        mRefreshLayout.setEnableLoadmore(isEnableLoadMore);
        mRefreshLayout.setEnableRefresh(isEnableRefresh);
    }

    private void initData() {
        mAdapter = getAdapter(mList);
        mTitle = getTitleText();
        commonTitle.setTitleText(mTitle);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 请求数据的方法
     */
    public abstract void requestData(int pageCount);

    /**
     * 获得适配器的方法，需要子类实现列表数据
     */
    public abstract RecyclerView.Adapter getAdapter(List<T> list);

    /**
     * 获取页面标题
     */
    public abstract String getTitleText();

    /**
     * 设置列表为空的图片
     */
    public void setEmptyImg(Drawable drawable) {
        mEmptyImg.setImageDrawable(drawable);
    }

    /**
     * 设置列表为空的提示文字
     */
    public void setEmptyTipText(String tipText) {
        mEmptyTipTv.setText(tipText);
    }

    /**
     * 请求数据成功，需要子类调用此方法设置相关信息
     *
     * @param dataList 列表数据
     */
    public void getDataSuccess(List dataList, Page mPage) {
        // Both finish calls are guarded so the same method can end either a pull-down or a
        // pull-up.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(true);
        }

        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadmore(true);
        }
        mProgressHUD.dismiss();
        // Page 1 replaces the list and later pages append. Example: with pages 1 and 2 loaded
        // (mLastPageCount 2), pull-up asks for 3; an empty reply toasts and resets mPageCount to
        // 2, so the next pull-up asks for 3 again.
        if (mPageCount == 1) {
            mList.clear();
            if (dataList == null || dataList.size() == 0) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mNetErrorLayout.setVisibility(View.GONE);
                // The refresh layout is hidden too, so an empty first page leaves no pull-down to
                // retry from.
                mRefreshLayout.setVisibility(View.GONE);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
                mNetErrorLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.VISIBLE);
                mList.addAll(dataList);
            }
            mAdapter.notifyDataSetChanged();
        } else {
            if (dataList == null || dataList.size() == 0) {
                ToastUtils.ToastShortMessage(this, "没有更多数据");
                mPageCount = mLastPageCount;
            } else {
                mList.addAll(dataList);
                mAdapter.notifyDataSetChanged();

            }
        }
        mLastPageCount = mPageCount;
    }

    /**
     * 请求数据失败
     */
    public void getDataFailed(ErrorValue value) {
        // Undoes the load-more increment or the refresh reset, so the next request repeats the
        // page that failed.
        mPageCount = mLastPageCount;
        ToastUtils.ToastShortMessage(this, value.getMessage());
        mProgressHUD.dismiss();
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(true);
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadmore(true);
        }
        // With rows already shown, a failure only toasts and keeps the list.
        if (mList.size() == 0) {
            mEmptyLayout.setVisibility(View.GONE);
            mNetErrorLayout.setVisibility(View.VISIBLE);
            mRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_net_error:
                //网络问题，点击实现重置操作
                mProgressHUD.show();
                mEmptyLayout.setVisibility(View.GONE);
                mNetErrorLayout.setVisibility(View.GONE);
                mRefreshLayout.setVisibility(View.GONE);
                requestData(mPageCount);
                break;
        }
    }

    public void setEnableRefresh(boolean isEnableRefresh) {
        this.isEnableRefresh = isEnableRefresh;
        // Uses mRefreshLayout, so this only works after onCreate has run initView.
        mRefreshLayout.setEnableRefresh(isEnableRefresh);
    }

    public void setEnableLoadMore(boolean isEnableLoadMore) {
        this.isEnableLoadMore = isEnableLoadMore;
        mRefreshLayout.setEnableLoadmore(isEnableLoadMore);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressHUD.isShowing()) {
            mProgressHUD.dismiss();
        }
    }
}
