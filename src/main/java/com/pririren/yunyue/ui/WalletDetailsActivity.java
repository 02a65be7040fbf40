/*
 * Lists the user's wallet transactions page by page with pull-to-refresh and load-more. nowPage is
 * the page last requested: page 1 is fetched in onCreate, a refresh sets it back to 1, and
 * load-more moves it forward by one. getWalletDetailsSuccess stores the server's Page, clears the
 * collected dataList only for page 1 and appends the rows of later pages, then hands the whole
 * list to the adapter. A failed load-more steps nowPage back so the same page is requested on the
 * next try.
 */
package com.pririren.yunyue.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.ListView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.WalletDetailsAdapter;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.WalletDetailsPresenterImpl;
import com.pririren.yunyue.newvalue.WalletDetails;
import com.pririren.yunyue.newview.WalletDetailsView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Util;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.widget.OnCommonTitleBtnLeftClick;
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
 * 零钱明细
 */
public class WalletDetailsActivity extends SwipeBackActivity implements WalletDetailsView {
    private WalletDetailsPresenterImpl walletDetailsPresenter;
    private Page page;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHead;
    private ClassicsFooter loadMoreFoot;
    private ListView mListView;
    private SVProgressHUD mSVProgressHUD;//加载提示框
    /**
     * Holds all rows fetched since the last page-1 reply; the adapter is always given this same
     * list.
     */
    private List<WalletDetails> dataList = new ArrayList<>();
    private WalletDetailsAdapter walletDetailsAdapter;
    //===================页码================
    private int nowPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_details);
        mSVProgressHUD = new SVProgressHUD(this);
        initView();

        walletDetailsPresenter = new WalletDetailsPresenterImpl(this);
        // The HUD shown in initView is dismissed by whichever callback this request produces.
        walletDetailsPresenter.getWalletDetails(nowPage);
    }

    private void initView() {
        mSVProgressHUD.showWithStatus("加载中");

        setOnCommonTitleLeftClick(new OnCommonTitleBtnLeftClick() {
            @Override
            public void onBtnLeftClick() {
                finish();
            }
        });
        setTitleText("零钱明细");

        mListView = (ListView) findViewById(R.id.list);
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mListView.setDividerHeight(1);
        walletDetailsAdapter = new WalletDetailsAdapter(this);
        mListView.setAdapter(walletDetailsAdapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Automatic load-more is off, so a new page is requested only when the user pulls up.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshHead = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        loadMoreFoot = (ClassicsFooter) findViewById(R.id.loadLayout_Footer);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Without a network the pull ends at once and nowPage is left untouched, so the
                // list stays as it was.
                if (!Util.isNetWorkConnected(WalletDetailsActivity.this)) {
                    ToastUtils.toastError("无法连接网络，请检查网络设置");
                    refreshLayout.finishRefresh();
                    return;
                }
                nowPage = 1;//重置页码
                walletDetailsPresenter.getWalletDetails(nowPage);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (!Util.isNetWorkConnected(WalletDetailsActivity.this)) {
                    ToastUtils.toastError("无法连接网络，请检查网络设置");
                    refreshLayout.finishLoadmore();
                    return;
                }
                nowPage += 1;
                // page is null until the first successful reply. Example: with getPageCount() 3
                // and nowPage 3, a pull makes nowPage 4, which exceeds 3, so no request is sent
                // and the footer is closed.
                if (page == null || nowPage > page.getPageCount()) {
                    if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadmore(true);//结束加载
                        ToastUtils.toastError("没有更多数据了");
                    }
                } else {
                    walletDetailsPresenter.getWalletDetails(nowPage);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void getWalletDetailsSuccess(List<WalletDetails> myPointsValuesList, Page page) {

        mSVProgressHUD.dismiss();
        this.page = page;
        // Whichever of the refresh header or load-more footer is active is closed as successful,
        // and a refresh also records the current time in the header.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            refreshHead.setLastUpdateTime(new Date());//更新刷新时间为当前时间
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }
        // nowPage is 1 both for the first load and after a refresh, so those replies replace the
        // list instead of adding to it.
        if (nowPage == 1) {
            dataList.clear();
        }
        // The adapter is updated after every reply.
        if (myPointsValuesList != null && myPointsValuesList.size() > 0) {
            dataList.addAll(myPointsValuesList);
        }
        walletDetailsAdapter.setData(dataList);
        walletDetailsAdapter.notifyDataSetChanged();
    }

    @Override
    public void getWalletDetailsFailed(ErrorValue value) {
        mSVProgressHUD.dismiss();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            // Undoing the increment from onLoadmore keeps nowPage at the last page that loaded; a
            // failed request for page 3 leaves it at 2.
            nowPage -= 1;
            refreshLayout.finishLoadmore(false);
        }
        ToastUtils.toastError(value.getMessage());
    }
}
