/*
 * Lists suppliers for adding new stock in a RecyclerView with pull-to-refresh and pull-up paging,
 * loaded page by page through NewStockPresenterImpl. The presenter answers through getDataSuccess
 * or getDataFailure. nowPage and page are shared between the refresh listeners and these
 * callbacks. Page 1 replaces the accumulated list and later pages are appended. The whole list is
 * then handed to the adapter. previewPicture opens the company image of a given row.
 */
package com.pririren.yunyue.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririren.yunyue.BaseActivity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.adapter.NewStockAdapter;
import com.pririren.yunyue.business.presenter.NewStockPresenterImpl;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.business.view.NewStockView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Tools;
import com.pririren.yunyue.utils.Util;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewStockActivity extends BaseActivity implements View.OnClickListener, NewStockView {


    private TextView tv_title;
    private ImageView img_back;
    private LinearLayout add_supplier;
    private LinearLayout gdlist_linenodata;

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private NewStockAdapter mAdapter;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private ClassicsFooter loadMore;
    /**
     * Page of the last request: refresh sets it to 1, load-more advances it, and a failed
     * load-more moves it back by one.
     */
    private int nowPage = 1;

    private NewStockPresenterImpl presenter;
    private List<NewStockPresenterImpl.SupplierListBean> dataList = new ArrayList<>();
    /**
     * Paging info from the last non-null response; while it is null, load-more starts over from
     * page 1.
     */
    private Page page;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_stock);
        initView();
        initData();
    }

    private void initView() {
        gdlist_linenodata = findViewById(R.id.gdlist_linenodata);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader) findViewById(R.id
                .refreshLayout_Heard);
        loadMore = (ClassicsFooter) findViewById(R.id
                .loadLayout_Footer);
        // Turned off so pages load only on an explicit pull-up.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!Util.isNetWorkConnected(NewStockActivity.this)) {

                    ToastUtils.ToastShortMessage(NewStockActivity.this,
                            "无法连接网络，请检查网络设置");
                    // No request is sent, so the pull indicator is ended here.
                    refreshLayout.finishRefresh();
                } else {
                    nowPage = 1;
                    presenter.getSupplierList(nowPage);
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (!Util.isNetWorkConnected(NewStockActivity.this)) {
                    ToastUtils.ToastShortMessage(NewStockActivity.this,
                            "无法连接网络，请检查网络设置");
                    refreshLayout.finishLoadmore();
                } else {
                    // Before any successful response there is no page count to check, so page 1 is
                    // fetched and the footer is ended by the callback.
                    if (page == null) {
                        nowPage = 1;
                        presenter.getSupplierList(nowPage);
                        return;
                    }
                    // For example, with 4 pages and nowPage 4, nowPage becomes 5, which is greater
                    // than 4, so only the footer is ended and a toast is shown.
                    nowPage++;
                    if (nowPage > page.getPageCount()) {
                        if (refreshLayout.isLoading()) {
                            refreshLayout.finishLoadmore(true);
                            ToastUtils.ToastShortMessage
                                    (NewStockActivity.this, "没有更多数据了");
                        }
                    } else {
                        presenter.getSupplierList(nowPage);
                    }
                }
            }
        });
        add_supplier = findViewById(R.id.add_supplier);
        add_supplier.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("上新货");
        img_back = findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        //定义布局管理器
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        //定义适配器
        mAdapter = new NewStockAdapter(this, this);
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        //在使用时需要进行set操作才会生效
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
    }


    private void initData() {
        // The full-screen dialog is shown only for this first load. Both callbacks dismiss it on
        // every response, including refresh and load-more.
        showFullScreenDialog("加载中");
        presenter = new NewStockPresenterImpl(this);
        presenter.getSupplierList(nowPage);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.add_supplier:
                Intent intent = new Intent(this, SupplierAddActivity.class);
                // Unlike the supplier list screen, this opens the add screen with the boolean
                // extra "EXISTS" set to true, and it stays open underneath.
                intent.putExtra("EXISTS", true);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void getDataSuccess(ArrayList<NewStockPresenterImpl.SupplierListBean> dataList, Page page) {
        dialogDismiss();
        // A null list leaves page, the indicators and the list as they were; only the dialog is
        // dismissed.
        if (dataList != null) {
            this.page = page;
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh(true);
                refreshHeard.setLastUpdateTime(new Date());
            } else if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore(true);
            }
            if (nowPage == 1) {//第一页先清空数据
                this.dataList.clear();
            }
            this.dataList.addAll(dataList);
            if (this.dataList.size() > 0) {
                gdlist_linenodata.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                gdlist_linenodata.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            }
            // The whole accumulated list is passed, not just the new page.
            mAdapter.setData(this.dataList);
        }
    }

    @Override
    public void getDataFailure(ErrorValue statusValues) {
        dialogDismiss();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            // Lets the next pull-up ask for the failed page again: if page 2 fails, nowPage goes
            // back to 1.
            if (nowPage > 1) {
                nowPage--;
            }
            refreshLayout.finishLoadmore(false);
        }
        ToastUtils.ToastShortMessage(this, statusValues.getMessage());
    }

    /**
     * Builds a one-item path list from the row's company image and opens the preview at index 0.
     * The default image is passed as the placeholder.
     */
    public void previewPicture(int position) {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(dataList.get(position).getCompany_image());
        Tools.previewPicture(0, paths, false,R.mipmap.img_default_image);
    }
}
