/*
 * Shows the user's suppliers in a ListView with pull-to-refresh and pull-up paging, and asks the
 * presenter for one page at a time. The presenter answers through v_onGetMySuppliersListSuccess or
 * v_onGetMySuppliersListFail. nowPage and page are shared between the refresh listeners and these
 * callbacks. Page 1 replaces the list, later pages are appended, and a failed load-more steps
 * nowPage back. dataList is the same list the adapter draws from, so it is changed only before
 * notifyDataSetChanged. Tapping a row opens that supplier's details by id, and the add tile swaps
 * this screen for the add-supplier screen.
 */
package com.pririren.yunyue.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.BaseActivity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.adapter.SuppliersListAdapter;
import com.pririren.yunyue.business.base.BaseApi;
import com.pririren.yunyue.business.presenter.MySuppliersListPresenterImpl;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.business.values.SuppliersValues;
import com.pririren.yunyue.business.view.MySuppliersListView;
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

public class MySuppliersListActivity extends BaseActivity implements
        View.OnClickListener, MySuppliersListView , AdapterView
        .OnItemClickListener{
    private ImageView btnLeft;
    private TextView btnRight;
    private SuppliersListAdapter suppliersListAdapter;
    /**
     * Passed by reference to the adapter; the success callback clears or appends to it in place,
     * and row clicks index straight into it.
     */
    private List<SuppliersValues> dataList = new ArrayList<>();
    private TextView tvTitle;
    private MySuppliersListPresenterImpl presenter;
    private LinearLayout noDataLayout; //没有数据时显示
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private ClassicsFooter loadMore;
    private SVProgressHUD mSVProgressHUD;
    /**
     * Page of the last request sent: refresh sets it to 1, load-more advances it, and a failed
     * load-more moves it back by one.
     */
    private int nowPage = 1;
    /**
     * Paging info from the last successful response; while it is null, load-more asks for page 1
     * and skips the last-page check.
     */
    private Page page;
    private ListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_supplierss_list);
        mSVProgressHUD = new SVProgressHUD(this);
        // initViews has to run before setListener, because btnLeft is looked up in initViews.
        // initData has to create the presenter before requestData uses it.
        initViews();
        setListener();
        initData();
        // With no connection at start, no request is sent and the HUD is never shown.
        if (Util.isNetWorkConnected(this)){
            requestData();
        }else {
            ToastUtils.ToastShortMessage(this, "无法连接网络，请检查网络设置");
        }

    }
    /**
     * 请求数据
     */
    private void requestData(){
        // The HUD shown here is dismissed only in the success or failure callback.
        mSVProgressHUD.showWithStatus("加载中...");
        presenter.getMySuppliersList(nowPage,BaseApi.SUPPLIER_LIST);
    }

    private void initData() {
        presenter = new MySuppliersListPresenterImpl(this);
    }

    private void initViews() {
        // 返回按钮
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("确定");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的供货商");
        noDataLayout = (LinearLayout) findViewById(R.id.layout_no_data);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader)findViewById(R.id.refreshLayout_Heard);
        loadMore = (ClassicsFooter)findViewById(R.id.loadLayout_Footer);
        // Turned off so a new page is requested only when the user pulls up, not when the list
        // reaches its end.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!Util.isNetWorkConnected(MySuppliersListActivity.this)){
                    ToastUtils.ToastShortMessage(MySuppliersListActivity.this, "无法连接网络，请检查网络设置");
                    // No request is sent, so the pull indicator must be ended here or it keeps
                    // spinning.
                    refreshLayout.finishRefresh();
                }else {
                    // Resetting to page 1 makes the success callback clear the list before adding
                    // the new rows.
                    nowPage=1;
                    requestData();
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (!Util.isNetWorkConnected(MySuppliersListActivity.this)){
                    ToastUtils.ToastShortMessage(MySuppliersListActivity.this, "无法连接网络，请检查网络设置");
                    refreshLayout.finishLoadmore();
                }else {
                    // For example, with 3 pages and nowPage 3, nowPage becomes 4, which is greater
                    // than 3, so no request goes out. Before any success, page is null, so page 1
                    // is fetched again.
                    nowPage = page == null ? 1 : nowPage + 1;
                    if (page != null && nowPage>page.getPageCount()){
                        // No request is made on this branch, so the footer is ended here and not
                        // in a callback.
                        if(refreshLayout.isLoading()){
                            refreshLayout.finishLoadmore(true);
                            ToastUtils.ToastShortMessage(MySuppliersListActivity.this, "没有更多数据了");
                        }
                    }else{
                        requestData();
                    }
                }
            }
        });
        mListView = (ListView) findViewById(R.id.list_suppliers);
        mListView.setOnItemClickListener(this);
        // The adapter holds the same dataList, so later changes show after notifyDataSetChanged.
        suppliersListAdapter = new SuppliersListAdapter(this, dataList);
        mListView.setAdapter(suppliersListAdapter);
        findViewById(R.id.layout_add_business).setOnClickListener(this);

    }

    private List<SuppliersValues> getData() {

        for (int i = 0; i < 10; i++) {
            SuppliersValues suppliersValues = new SuppliersValues();
            suppliersValues.setId(String.valueOf(i));
            suppliersValues.setImg("");
            suppliersValues.setName("供货商" + i);

            dataList.add(suppliersValues);
        }
        return dataList;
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
            case R.id.layout_add_business:
                // This screen finishes after starting the add screen, so leaving that screen does
                // not come back to this list.
                startActivity(new Intent(MySuppliersListActivity.this, SupplierAddActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (com.bumptech.glide.util.Util.isOnMainThread() && !isFinishing()) {
            Glide.with(this).pauseRequests();
        }
    }

    @Override
    public void v_onGetMySuppliersListSuccess(ArrayList<SuppliersValues> dataList, Page
            page) {
        // Stored first so the next load-more can compare nowPage against its page count.
        this.page = page;
        // Only the indicator that started this request is ended; the first load from onCreate ends
        // neither.
        if(refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(true);
            refreshHeard.setLastUpdateTime(new Date());
        }else if(refreshLayout.isLoading()){
            refreshLayout.finishLoadmore(true);
        }
        if(nowPage ==1){//第一页先清空数据

            this.dataList.clear();
        }
        this.dataList.addAll(dataList);
        mSVProgressHUD.dismiss();
        // With no rows, the whole refresh layout is hidden and the no-data layout is shown
        // instead.
        if(this.dataList.size()>0){
            noDataLayout.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }else{
            noDataLayout.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
        suppliersListAdapter.notifyDataSetChanged();
    }

    @Override
    public void v_onGetMySuppliersListFail(ErrorValue statusValues) {
        if(refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh(false);
        }else if(refreshLayout.isLoading()){
            refreshLayout.finishLoadmore(false);
            // Lets the next pull-up ask for the same page again: if page 3 fails, nowPage goes
            // back to 2, and the next load-more asks for 3.
            if(nowPage > 1){
                nowPage--;
            }
        }
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this,statusValues.getMessage());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // position is used as an index into dataList, the list the adapter shows.
        startActivity(new Intent(this,MySuppliersDetailsStatusActivity.class).putExtra( "id"
        , dataList.get(position).getId()));
    }
}
