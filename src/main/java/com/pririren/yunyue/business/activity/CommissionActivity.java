/*
 * Shows the user's commission total and a paged list of suppliers, with pull-to-refresh and manual
 * load-more. MySuppliersListPresenterImpl loads list pages from COMMOSSION_SUPPLIER_LIST and calls
 * back v_onGetMySuppliersListSuccess or Fail, while InvCenterPresenterImpl fetches the total on
 * every onResume and calls back getCommSuccess or getCommFail. The isRefresh flag, set by the
 * refresh listener and cleared by load-more, tells the list callbacks whether to replace or append
 * rows and which indicator to close. The last fetched total is passed to WithdrawalsActivity when
 * the withdrawal row is tapped.
 */
package com.pririren.yunyue.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririren.yunyue.BaseActivity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.adapter.MySupplierCommissionAdapter;
import com.pririren.yunyue.business.base.BaseApi;
import com.pririren.yunyue.business.presenter.InvCenterPresenterImpl;
import com.pririren.yunyue.business.presenter.MySuppliersListPresenterImpl;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.business.values.SuppliersValues;
import com.pririren.yunyue.business.view.InvCenterView;
import com.pririren.yunyue.business.view.MySuppliersListView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.Date;

public class CommissionActivity extends BaseActivity implements View.OnClickListener ,
        MultiItemTypeAdapter.OnItemClickListener ,MySuppliersListView ,InvCenterView {
    private ImageView btnLeft;
    private TextView btnRight,tvTitle;

    private RecyclerView comm_recycler ;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshLayout_Heard;
    /**
     * Paging info from the last successful list response; null until one arrives, which both
     * listeners treat as having no data.
     */
    private Page page;
    private ArrayList<SuppliersValues> dataList = new ArrayList<>() ;
    private MySupplierCommissionAdapter commissionAdapter ;
    private MySuppliersListPresenterImpl suppliersListPresenter ;
    private TextView all_comm_text;
    private InvCenterPresenterImpl invCenterPresenter;
    /**
     * True only for a pull-to-refresh request; the first load in onCreate and every load-more
     * leave it false, so their results append.
     */
    private boolean isRefresh = false ;

    private LinearLayout line_tixian ;
    /**
     * Raw total string from the last getCommSuccess; null until then, and sent as the money extra
     * when opening withdrawal.
     */
    private String commistion ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission);

        suppliersListPresenter = new MySuppliersListPresenterImpl(this) ;
        invCenterPresenter = new InvCenterPresenterImpl(this) ;
        initViews();
        setListener();
        buildAdapter() ;
        // The first page is requested with isRefresh false, so its rows append to the empty list.
        suppliersListPresenter.getMySuppliersList( 1 , BaseApi.COMMOSSION_SUPPLIER_LIST);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched on every resume, so the shown total is renewed whenever the user returns to this
        // screen.
        invCenterPresenter.getCommision();
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("我的佣金");
        comm_recycler = (RecyclerView) findViewById(R.id.comm_recycler) ;
        all_comm_text = (TextView) findViewById(R.id.all_comm_text);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout) ;
        // Load-more runs only when the user pulls up, not automatically at the end of the list.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout_Heard = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);

        line_tixian = (LinearLayout) findViewById(R.id.line_tixian) ;

        ImageView rightImg = (ImageView) findViewById(R.id.img_right);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setOnClickListener(this);
        rightImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_rule_white));

    }
    private void buildAdapter(){
        commissionAdapter = new MySupplierCommissionAdapter(this , dataList) ;
        comm_recycler.setAdapter(commissionAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        comm_recycler.setLayoutManager(linearLayoutManager);
        commissionAdapter.setOnItemClickListener(this);
    }

    private void setListener() {
        btnLeft.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Without page info nothing has loaded yet, so the indicator is closed at once
                // instead of waiting for a callback.
                if (page != null){
                    // Page 1 is requested and isRefresh set so the success callback empties the
                    // list before adding the fresh rows.
                    page.setPage(1);
                    suppliersListPresenter.getMySuppliersList(1 , BaseApi.COMMOSSION_SUPPLIER_LIST);
                    isRefresh = true ;
                }else{
                    refreshLayout.finishRefresh();
                    refreshLayout_Heard.setLastUpdateTime(new Date());
                    ToastUtils.toastError(CommissionActivity.this ,"暂无数据" );
                }
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (page != null){
                    int pagenum = page.getPage() ;
                    // The next page is requested only while the current page number is below
                    // the page count reported by the server.
                    if (pagenum < page.getPageCount()){
                        // Example: on page 2 of 5 this requests page 3; the stored page is not
                        // advanced here but replaced by the page info in the response.
                        pagenum++;
                        suppliersListPresenter.getMySuppliersList(pagenum , BaseApi.COMMOSSION_SUPPLIER_LIST);
                    }else{
                        refreshLayout.finishLoadmore();
                        ToastUtils.toastError(CommissionActivity.this ,"没有更多数据了.." );
                    }
                    // Clearing the flag makes the next result append and close the load-more
                    // indicator.
                    isRefresh = false ;
                }else{
                    refreshLayout.finishLoadmore();
                    ToastUtils.toastError(CommissionActivity.this ,"没有更多数据了.." );
                }
            }
        });

        line_tixian.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish() ;
                break;
            case R.id.img_right:  //佣金规则
                startActivity(new Intent(this ,RedPacketRuleActivity.class)
                    .putExtra("url" ,BaseApi.COMMISSION_RULE)
                    .putExtra("title" ,"佣金说明" ));
                break;
            case R.id.line_tixian:  //提现
                startActivity(new Intent(this ,WithdrawalsActivity.class)
                .putExtra("money" ,commistion));
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Every row opens the same details screen; neither position nor row data is passed on.
        startActivity(new Intent(this ,CommDetailsListActivity.class) );
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }

    @Override
    public void v_onGetMySuppliersListSuccess(ArrayList<SuppliersValues> data, Page page) {
        this.page = page ;
        // A refresh replaces the rows: the list is emptied and redrawn before the new data is
        // added.
        if (isRefresh){
            dataList.clear();
            commissionAdapter.notifyDataSetChanged();
            refreshLayout.finishRefresh();
            refreshLayout_Heard.setLastUpdateTime(new Date());
        }else{
            // This branch also closes the indicator for the first load from onCreate.
            refreshLayout.finishLoadmore();
        }
        // Null or empty data adds nothing.
        if (data != null && data.size() > 0){
            dataList.addAll(data) ;
            commissionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void v_onGetMySuppliersListFail(ErrorValue statusValues) {
        // Closes the indicator that matches the request type; rows already shown are kept.
        if (isRefresh){
            refreshLayout.finishRefresh();
            refreshLayout_Heard.setLastUpdateTime(new Date());
        }else{
            refreshLayout.finishLoadmore();
        }
        ToastUtils.toastError(this ,statusValues.getMessage());
    }

    @Override
    public void getCommSuccess(String data) {
        if(!TextUtils.isEmpty(data)) {
            commistion = data;
            int position = commistion.indexOf(".");
            // 没有小数点时整数部分为全部
            if (position < 0) {
                position = commistion.length();
            }
            // Example: "123.45" has its point at index 3, giving "123" and ".45", shown as a small
            // ¥, a large 123 and a small .45; "200" gives "200" and an empty tail.
            String a = commistion.substring(0,position);
            String b = commistion.substring(position,commistion.length());
            all_comm_text.setText(Html.fromHtml("<small>¥</small><big>"+a+"</big><small>"+b+"</small>"));
        }
    }

    @Override
    public void getCommFail(ErrorValue statusValues) {
        // A failed fetch leaves the previous total and commistion in place.
        ToastUtils.toastError(this ,statusValues.getMessage());
    }
}
