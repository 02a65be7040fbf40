/*
 * Shows the user's level points history as a paged list under an inflated header view, loading
 * data through MyLevelPointsPresenterImpl and receiving it through the MyLevelPointsView
 * callbacks. onCreate requests page 1, while pull-to-refresh and load-more first check the
 * network, then reset or advance nowPage. On success the rows are replaced or appended and the
 * refresh header gets a new update time; after a failed load-more nowPage steps back. The title
 * bar's right icon opens a web page explaining levels.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.MyLevelPointsAdapter;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.MyLevelPointsPresenterImpl;
import com.pririren.yunyue.newvalue.MyPointsValues;
import com.pririren.yunyue.newview.MyLevelPointsView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Util;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.widget.OnCommonTitleImgRightClick;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyLevelPointsActivity extends SwipeBackActivity implements MyLevelPointsView {


    private View pointsTopView;
    private MyLevelPointsAdapter myPointsAdapter;
    private ListView pointsListView;
    private List<MyPointsValues> dataList = new ArrayList<>();
    private MyLevelPointsPresenterImpl myLevelPointsPresenter;

    private SmartRefreshLayout refreshLayout;
    private int nowPage = 1;
    private SVProgressHUD mSVProgressHUD;
    /**
     * Paging info from the last success; null until the first reply arrives.
     */
    private Page page;
    private ClassicsHeader refreshHead;
    private ClassicsFooter loadMoreFoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSVProgressHUD = new SVProgressHUD(this);
        setContentView(R.layout.activity_my_level_points);
        findViews();
        setLinster();
        // Only the first load shows the overlay; both callbacks dismiss it.
        mSVProgressHUD.showWithStatus("加载中");
        myLevelPointsPresenter = new MyLevelPointsPresenterImpl(this);
        myLevelPointsPresenter.getMyLevelPointsList(nowPage);
    }

    private void findViews() {
        setRightDrawable(getResources().getDrawable(R.drawable.icon_help));
        myPointsAdapter = new MyLevelPointsAdapter(this);
        pointsListView = (ListView) findViewById(R.id.activity_my_points_listview);
        // setDividerHeight takes pixels, so the divider is one pixel high.
        pointsListView.setDividerHeight(1);

        pointsTopView = LayoutInflater.from(this).inflate(R.layout.activity_points_top, null);
        pointsListView.setAdapter(myPointsAdapter);
        // The inflated summary view sits above all point rows.
        pointsListView.addHeaderView(pointsTopView);


        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshHead = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        loadMoreFoot= (ClassicsFooter) findViewById(R.id.loadLayout_Footer);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!Util.isNetWorkConnected(MyLevelPointsActivity.this)) {
                    ToastUtils.toastError("无法连接网络，请检查网络设置");
                    // No request is sent while offline, so the spinner has to be closed here.
                    refreshLayout.finishRefresh();
                } else {
                    nowPage = 1;
                    myLevelPointsPresenter.getMyLevelPointsList(nowPage);
                }
            }

        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (!Util.isNetWorkConnected(MyLevelPointsActivity.this)) {
                    ToastUtils.toastError("无法连接网络，请检查网络设置");
                    refreshLayout.finishLoadmore();
                } else {

                    // With no page loaded yet, page 1 is requested again rather than page 2.
                    nowPage = page == null ? 1 : nowPage + 1;
                    // With getPageCount 2 and nowPage 2, nowPage becomes 3, which is above 2, so
                    // the load ends with a "no more data" toast.
                    if (page != null && nowPage > page.getPageCount()) {
                        if (refreshLayout.isLoading()) {
                            refreshLayout.finishLoadmore(true);
                            ToastUtils.toastError("没有更多数据了");
                        }
                    } else {

                        myLevelPointsPresenter.getMyLevelPointsList(nowPage);

                    }
                }
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void setLinster() {

        setOnCommonTitleImgRightClick(new OnCommonTitleImgRightClick() {
            @Override
            public void onImgRightClick() {
                // Opens the level explanation page in the in-app web activity with url, type and
                // title extras.
                startActivity(new Intent(MyLevelPointsActivity.this, YunSisterWebActivity.class)
                        .putExtra("url", "https://app.example/api/page/point-intro")
                        .putExtra("type", "level")
                        .putExtra("title", "等级说明"));
            }
        });


    }

    @Override
    public void getMyLevelPointsListSuccess(List<MyPointsValues> myPointsValuesList, Page page) {
        mSVProgressHUD.dismiss();
        this.page = page;

        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            // The header's update time changes only after a successful refresh.
            refreshHead.setLastUpdateTime(new Date());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }
        // A null or empty result leaves dataList untouched, even for page 1.
        if (myPointsValuesList != null && myPointsValuesList.size() > 0) {
            // Page 1 replaces the rows; later pages are appended.
            if (nowPage == 1) {
                dataList.clear();
            }
            dataList.addAll(myPointsValuesList);
            myPointsAdapter.setData(dataList);
            myPointsAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void getMyLevelPointsFailed(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            // Steps back so the next pull retries the failed page; a failed request for page 3
            // returns nowPage to 2.
            nowPage = nowPage - 1;
            refreshLayout.finishLoadmore(false);
        }
        ToastUtils.toastError(errorValue.getMessage());
    }
}
