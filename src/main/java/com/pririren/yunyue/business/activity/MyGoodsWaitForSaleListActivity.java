/*
 * Shows a paged list of goods waiting for sale for the seller given by the "sid" extra. onCreate
 * builds the views and the presenter, then requests page 1 if the device is online. The presenter
 * answers through the success and failure callbacks. These close the refresh or load-more
 * animation, dismiss the progress HUD and update dataList, which the adapter renders. nowPage is
 * the shared page cursor: pull-to-refresh resets it to 1, load-more moves it forward, and a
 * failure steps it back. The page field from the last success limits how far load-more may go.
 */
package com.pririren.yunyue.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.BaseActivity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.adapter.MyGoodsWaitForSaleAdapter;
import com.pririren.yunyue.business.presenter.MyGoodsWaitForSaleListPresenterImpl;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.business.values.SupplierGoodsValues;
import com.pririren.yunyue.business.view.MyGoodsWaitForSaleListView;
import com.pririren.yunyue.chat.value.ErrorValue;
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

/**
 * 我的商品-待售
 */
public class MyGoodsWaitForSaleListActivity extends BaseActivity implements View.OnClickListener, MyGoodsWaitForSaleListView, AdapterView.OnItemClickListener {


    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mRecyclerView;
    private MyGoodsWaitForSaleListPresenterImpl myGoodsWaitForSaleListPresenter;
    /**
     * The adapter is given this same list object in initViews, so the callbacks change it in place
     * and then notify the adapter instead of replacing it.
     */
    private List<SupplierGoodsValues> dataList = new ArrayList<>();
    /**
     * One-based number of the page that the next request asks for; every request reads it through
     * requestData.
     */
    private int nowPage = 1;
    private MyGoodsWaitForSaleAdapter myGoodsWaitForSaleAdapter;

    private String sid;
    private LinearLayout gdlist_linenodata;
    private int goodType;
    private SVProgressHUD mSVProgressHUD;
    private ClassicsHeader refreshHeard;
    private ClassicsFooter loadMore;
    /**
     * Paging info from the most recent successful response; it stays null until the first success,
     * and load-more then starts again from page 1.
     */
    private Page page;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_wait_for_sale_list);
        mSVProgressHUD = new SVProgressHUD(this);
        Intent intent = getIntent();
        if (intent != null) {
            sid = intent.getStringExtra("sid");
            // The goods type sent with every request is fixed at 3, and it is set only when an
            // intent is present, together with sid.
            goodType = 3;
        }
        // initViews must run before setListener because setListener uses btnLeft, and intdate must
        // run before requestData because requestData calls the presenter.
        initViews();
        setListener();
        intdate();
        // When offline at start, only a toast is shown; pulling to refresh checks the network
        // again and can load page 1 later.
        if (Util.isNetWorkConnected(this)) {
            requestData();
        } else {
            ToastUtils.ToastShortMessage(this, "无法连接网络，请检查网络设置");
        }
    }

    private void requestData() {
        // The HUD opened here is closed in both callbacks, so every request shows it until an
        // answer arrives.
        mSVProgressHUD.showWithStatus("加载中...");
        myGoodsWaitForSaleListPresenter.getMyGoodsWaitForSaleListPresenter(sid, goodType, nowPage);
    }

    private void intdate() {
        myGoodsWaitForSaleListPresenter = new MyGoodsWaitForSaleListPresenterImpl(this);
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("确定");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("查看商品-待售");
        gdlist_linenodata = (LinearLayout) findViewById(R.id.gdlist_linenodata);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        loadMore = (ClassicsFooter) findViewById(R.id.loadLayout_Footer);
        // With auto load-more off, the next page is fetched only when the user drags the footer,
        // not when the list is scrolled to its end.
        refreshLayout.setEnableAutoLoadmore(false);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!Util.isNetWorkConnected(MyGoodsWaitForSaleListActivity.this)) {
                    ToastUtils.ToastShortMessage(MyGoodsWaitForSaleListActivity.this, "无法连接网络，请检查网络设置");
                    refreshLayout.finishRefresh();
                } else {
                    // Going back to page 1 makes the success callback clear dataList instead of
                    // appending to it.
                    nowPage = 1;
                    requestData();
                }
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (!Util.isNetWorkConnected(MyGoodsWaitForSaleListActivity.this)) {
                    ToastUtils.ToastShortMessage(MyGoodsWaitForSaleListActivity.this, "无法连接网络，请检查网络设置");
                    refreshLayout.finishLoadmore();
                } else {
                    // Example: after a success with pageCount 3 while nowPage is 3, a load-more
                    // sets nowPage to 4, which is greater than 3, so no request is sent and the
                    // footer closes with a "no more data" toast.
                    nowPage = page == null ? 1 : nowPage + 1;
                    if (page != null && nowPage > page.getPageCount()) {
                        if (refreshLayout.isLoading()) {
                            refreshLayout.finishLoadmore(true);
                            ToastUtils.ToastShortMessage(MyGoodsWaitForSaleListActivity.this, "没有更多数据了");
                        }
                    } else {
                        requestData();
                    }
                }
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.list_goods_wait_for_sale);
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(lm);
        myGoodsWaitForSaleAdapter = new MyGoodsWaitForSaleAdapter(this, dataList);
        mRecyclerView.setAdapter(myGoodsWaitForSaleAdapter);
    }


    /**
     * 设置点击事件监听
     */
    private void setListener() {
        btnLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.img_back:
                MyGoodsWaitForSaleListActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide.with is only called on the main thread and while the activity is not finishing;
        // otherwise no image requests are paused.
        if (com.bumptech.glide.util.Util.isOnMainThread() && !isFinishing()) {
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    public void v_onGeMyGoodsWaitForSaleListSuccess(ArrayList<SupplierGoodsValues> list, Page page) {
        // The new paging info is stored first, so the next load-more compares against the latest
        // page count.
        this.page=page;
        // At most one of the two indicators is active here; the first load shows only the HUD, so
        // neither branch runs.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            refreshHeard.setLastUpdateTime(new Date());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }
        // Page 1 replaces the whole list, and later pages append. For example, a refresh with 20
        // items on screen clears them and shows only the new first page.
        if (nowPage == 1) {
            dataList.clear();
        }
        dataList.addAll(list);
        mSVProgressHUD.dismiss();
        // The no-data layout and the list are switched so that exactly one of them is visible,
        // depending on whether any items have been loaded.
        if (dataList.size() > 0) {
            gdlist_linenodata.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            gdlist_linenodata.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }
        myGoodsWaitForSaleAdapter.notifyDataSetChanged();
    }

    @Override
    public void v_onGetMyGoodsWaitForSaleListFail(ErrorValue statusValues) {
        // Rolling the cursor back lets the next load-more ask for the same page again. For
        // example, a load-more moves nowPage from 2 to 3, the request fails, and nowPage returns
        // to 2. Page 1 is never lowered.
        if (nowPage > 1) {
            nowPage--;
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
        }
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, statusValues.getMessage());

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item's id is passed as the "id" extra, which MySuppliersDetailsStatusActivity reads
        // into its sid before requesting details.
        startActivity(new Intent(this, MySuppliersDetailsStatusActivity.class).
                putExtra("id", dataList.get(position).getId()));
    }

    private List<SupplierGoodsValues> getData() {
        for (int i = 1; i < 10; i += 1) {
            SupplierGoodsValues s=new SupplierGoodsValues();
            s.setId(String.valueOf(i));
            s.setMain_pic("");
            s.setCode("9500857"+i);
            s.setValidate_time("2018-"+i+"-"+i);
            dataList.add(s);
        }

        return dataList;
    }

}
