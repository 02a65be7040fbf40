/*
 * Lists nearby users in pages, fetched by NearbyPeoplePresenterImpl for the position held by
 * PositionLogic, with an optional sex filter picked from a title-bar popup. onCreate builds the
 * views, creates the presenter and requests page 1, then checks the coarse location permission and
 * asks for it if missing. Pull-to-refresh, load-more and each filter choice change nowPage or sex
 * and call requestData. The presenter answers through the NearbyPeopleView callbacks, which end
 * the refresh or load animation and merge results into dataList. Tapping a row opens that user's
 * detail screen.
 */
package com.pririren.yunyue.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.NearbyPeopleAdapter;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.util.PositionLogic;
import com.pririren.yunyue.chat.util.Utils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.NearbyPeoplePresenterImpl;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.newview.NearbyPeopleView;
import com.pririren.yunyue.popwindow.NearbyWindow;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Util;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;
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
 * 我附近的人
 * 功能：进入页面显示默认的所有附近的人
 */
public class NearbyPeopleActivity extends SwipeBackActivity implements NearbyPeopleView {
    private ListView mListView;
    private NearbyPeoplePresenterImpl nearbyPeoplePresenter;
    private NearbyPeopleAdapter nearbyPeopleAdapter;
    /**
     * The same list object is handed to the adapter, so the callbacks change it in place and then
     * only notify.
     */
    private List<UserDetailValue> dataList = new ArrayList<>();
    /**
     * 1-based page; load-more raises it before requesting, while refresh, each filter and a
     * missing page count reset it to 1.
     */
    private int nowPage = 1;
    /**
     * Paging info from the last success; null until the first one arrives.
     */
    private Page page;

    /**
     * Built on the first title-bar tap and reused afterwards.
     */
    private NearbyWindow popWindow;
    private TextView btnRight;
    /**
     * Filter sent with every request: 0 for all, 1 and 2 as set by the man and woman listeners;
     * starts at 0.
     */
    private int sex;
    // SmartRefreshLayout
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHead;
    private ClassicsFooter loadMoreFoot;

    private SVProgressHUD mSVProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_people);
        mSVProgressHUD = new SVProgressHUD(this);
        initView();
        nearbyPeoplePresenter = new NearbyPeoplePresenterImpl(this);
        // This request runs before the permission check, so when the permission is already
        // granted, or the API level is 16 or lower, page 1 is requested a second time below.
        requestData();
        /**
         * 动态获取位置权限
         */
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            //请求获取位置信息权限
            if (checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                //获取位置数据
                requestData();
            } else {
                // Request code 3 is the one matched in onRequestPermissionsResult; a grant there
                // does not trigger a data request.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        3);
            }
        } else {
            requestData();
        }
    }

    /**
     * 通用数据请求
     */
    private void requestData() {
        //定位获取当前经纬度
        double latitude = PositionLogic.getInstance().getLatitude();
        double longitude = PositionLogic.getInstance().getLongitude();
        nearbyPeoplePresenter.getNearbyPeopleList(nowPage, latitude, longitude, sex);
    }

    /**
     * 动态权限获取后的回调处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                // An empty result means the request was cancelled; it is handled like a denial and
                // only shows a toast.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    ToastUtils.ToastShortMessage(this, "权限被禁止，无法获取位置相关数据");
                }
                break;
        }
    }

    /**
     * 动态权限检测判断
     */
    public boolean checkPermission(@NonNull String permission) {
        return ActivityCompat.checkSelfPermission(this, permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

    private void initView() {
        mSVProgressHUD.showWithStatus("加载中...");
        btnRight = (TextView) findViewById(R.id.btn_next);
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                if (popWindow == null) {
                    popWindow = new NearbyWindow(NearbyPeopleActivity.this);
                }
                popWindow.showPopupWindow(btnRight);
                // Listeners are attached after every show, to the same popup each time.
                popWindow.getManLayout().setOnClickListener(manlistener);
                popWindow.getWomanlayout().setOnClickListener(womanlistener);
                popWindow.getAlllayout().setOnClickListener(alllistener);
            }
        });
        // SmartRefreshLayout
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        refreshHead = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        loadMoreFoot = (ClassicsFooter) findViewById(R.id.loadLayout_Footer);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!Util.isNetWorkConnected(NearbyPeopleActivity.this)) {
                    ToastUtils.toastError("无法连接网络，请检查网络设置");
                    refreshLayout.finishRefresh();
                } else {
                    nowPage = 1;
                    requestData();
                }
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (!Util.isNetWorkConnected(NearbyPeopleActivity.this)) {
                    ToastUtils.toastError("无法连接网络，请检查网络设置");
                    refreshLayout.finishLoadmore();
                } else {
                    nowPage++;
                    // Without a page count the advance is dropped and page 1 is requested again.
                    if (page == null) {
                        nowPage = 1;
                        requestData();
                    } else if (nowPage > page.getPageCount()) {
                        if (refreshLayout.isLoading()) {
                            refreshLayout.finishLoadmore(true);
                            ToastUtils.toastError("没有更多数据了");
                        }
                    } else {
                        requestData();
                    }
                }
            }
        });

        mListView = (ListView) findViewById(R.id.list_near);
        mListView.setDividerHeight(1);
        nearbyPeopleAdapter = new NearbyPeopleAdapter(this, dataList);
        mListView.setAdapter(nearbyPeopleAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has no header view, so position indexes dataList directly.
                Utils.startUserDetailActivity(NearbyPeopleActivity.this, dataList.get(position).getUser_id(), 0, 0, 2);
            }
        });
    }

    //筛选——男
    private View.OnClickListener manlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Changing the filter restarts at page 1, so the success callback replaces the old
            // results.
            sex = 1;
            nowPage = 1;
            popWindow.dismiss();
            requestData();
        }
    };
    //筛选——女
    private View.OnClickListener womanlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sex = 2;
            nowPage = 1;
            popWindow.dismiss();
            requestData();
        }
    };
    //筛选——全部
    private View.OnClickListener alllistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            sex = 0;
            nowPage = 1;
            popWindow.dismiss();
            requestData();
        }
    };

    @Override
    protected void onResume() {
        // Only calls the superclass; the list is not reloaded when the screen comes back.
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen; false is returned for every key, back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void getNearbyPeopleListSuccess(List<UserDetailValue> mList, Page page) {
        mSVProgressHUD.dismiss();
        this.page = page;

        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            refreshHead.setLastUpdateTime(new Date());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }

        // A page-1 response from the first load, a refresh or a filter replaces the list; later
        // pages are appended.
        if (nowPage == 1) {
            dataList.clear();
        }
        if (mList != null && mList.size() > 0) {
            dataList.addAll(mList);
        }
        nearbyPeopleAdapter.notifyDataSetChanged();
    }

    @Override
    public void getNearbyPeopleListFail(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
            // Undoes the load-more advance so the same page is retried next time, e.g. 3 back to
            // 2; it never goes below 1.
            if (nowPage > 1) {
                nowPage--;
            }
        }
        ToastUtils.toastError(errorValue.getMessage());
    }
}
