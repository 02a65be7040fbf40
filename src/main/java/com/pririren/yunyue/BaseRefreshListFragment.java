/*
 * Fragment form of the paged list base: subclasses supply the adapter and requestData, and report
 * back through getDataSuccess or getDataFailed. A ProgressBar stands in for the HUD, and there is
 * no title. Views are found in onCreateView and the adapter is attached in onActivityCreated.
 * mPageCount holds the page in flight and mLastPageCount the last page that succeeded; after an
 * empty or failed load, mPageCount is rolled back to mLastPageCount. refreshPage resets both
 * counters and reloads from page 1.
 */
package com.pririren.yunyue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.forward.androids.base.BaseFragment;

import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRefreshListFragment<T> extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach, which runs before onCreateView, so initView can build the layout manager
     * with it.
     */
    public Activity mActivity;

    private View mEmptyLayout;
    private View mNetErrorLayout;

    private ProgressBar mProgressBar;
    private RecyclerView mRecyclerView;
    public List<T> mList = new ArrayList<>();
    private RecyclerView.Adapter mAdapter;
    private SmartRefreshLayout mRefreshLayout;
    private Page mPage;
    /**
     * Page currently requested; it is incremented before a load-more request is sent.
     */
    private int mPageCount = 1;
    /**
     * Last page that loaded successfully; empty or failed loads copy it back into mPageCount.
     */
    private int mLastPageCount = 1;
    private TextView mEmptyTipTv;
    private ImageView mEmptyImg;

    private boolean isEnableRefresh = true;
    private boolean isEnableLoadMore = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_refresh, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mRecyclerView already exists when the adapter is attached.
        initData();
    }

    private void initView(View view) {
        mEmptyTipTv = view.findViewById(R.id.tv_empty_data);
        mEmptyImg = view.findViewById(R.id.img_empty);

        mEmptyLayout = view.findViewById(R.id.layout_no_data);
        mNetErrorLayout = view.findViewById(R.id.layout_net_error);
        mNetErrorLayout.setOnClickListener(this);

        mRecyclerView = view.findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-down restarts at page 1, and getDataSuccess clears mList before adding the
                // new rows.
                mPageCount = 1;
                requestData(mPageCount);
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request; getDataSuccess or getDataFailed undo it if that
                // page is empty or fails.
                mPageCount++;
                requestData(mPageCount);
            }
        });
        mRefreshLayout.setEnableLoadmore(isEnableLoadMore);
        mRefreshLayout.setEnableRefresh(isEnableRefresh);
        // getDataSuccess and getDataFailed hide this bar, and refreshPage shows it again.
        mProgressBar = view.findViewById(R.id.progress_img);
    }

    private void initData() {
        mAdapter = getAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 请求数据的方法
     *
     * @param pageCount 页数
     */
    public abstract void requestData(int pageCount);


    /**
     * 获得适配器的方法，需要子类实现
     *
     * @param list 适配器对应的list集合
     * @return 适配器
     */
    public abstract RecyclerView.Adapter getAdapter(List<T> list);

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
     */
    public void getDataSuccess(List dataList, Page mPage) {
        // Guarded so the same callback can end either a pull-down or a pull-up.
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(true);
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadmore(true);
        }

        mProgressBar.setVisibility(View.GONE);

        // Page 1 replaces the list, and later pages append. Example: with pages 1 to 3 loaded,
        // pull-up asks for 4; an empty reply toasts "no more data" and sets mPageCount back to 3.
        if (mPageCount == 1) {
            mList.clear();
            if (dataList == null || dataList.size() == 0) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mNetErrorLayout.setVisibility(View.GONE);
                // The refresh layout is hidden as well, so an empty first page cannot be pulled
                // down; only refreshPage reloads it.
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
                ToastUtils.ToastShortMessage(getActivity(), "没有更多数据");
                mPageCount = mLastPageCount;
            } else {
                mList.addAll(dataList);
                mAdapter.notifyDataSetChanged();
            }
        }
        // Recorded after any rollback, so it holds the page the list now ends on.
        mLastPageCount = mPageCount;
    }

    /**
     * 请求数据失败
     */
    public void getDataFailed(ErrorValue value) {
        // Restores the last good page, so the next pull-up asks for the failed page again.
        mPageCount = mLastPageCount;
        ToastUtils.ToastShortMessage(getActivity(), value.getMessage());
        mProgressBar.setVisibility(View.GONE);
        if (mRefreshLayout.isRefreshing()) {
            mRefreshLayout.finishRefresh(true);
        }
        if (mRefreshLayout.isLoading()) {
            mRefreshLayout.finishLoadmore(true);
        }
        // The error view replaces the content only when nothing is loaded; otherwise a failure
        // just toasts.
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
                refreshPage();
                break;
        }
    }

    /**
     * Unlike pull-down, this also resets mLastPageCount and hides every content view behind the
     * progress bar until a callback arrives; tapping the error view calls it.
     */
    public void refreshPage() {
        mPageCount = 1;
        mLastPageCount = 1;
        mProgressBar.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
        mNetErrorLayout.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);
        requestData(mPageCount);
    }

    public void setEnableRefresh(boolean isEnableRefresh) {
        this.isEnableRefresh = isEnableRefresh;
        // Uses mRefreshLayout, so this only works after onCreateView has run initView.
        mRefreshLayout.setEnableRefresh(isEnableRefresh);
    }

    public void setEnableLoadMore(boolean isEnableLoadMore) {
        this.isEnableLoadMore = isEnableLoadMore;
        mRefreshLayout.setEnableLoadmore(isEnableLoadMore);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
