/*
 * Shows the user's points screen: a list header with the current score and two image buttons,
 * above a paged list of point records loaded through MyPointsPresenterImpl. On creation it either
 * signs the user in for the day or, if already signed in, shows the cached score, and each sign-in
 * callback then loads the first page. Pull-to-refresh resets nowPage to 1 and load-more advances
 * it. The presenter answers through the MyPointsListView callbacks, which end the refresh or load
 * animation and merge rows into dataList. nowPage, page and dataList are shared by the listeners
 * and callbacks.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.MyPointsAdapter;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.MyPointsPresenterImpl;
import com.pririren.yunyue.newvalue.MyPointsValues;
import com.pririren.yunyue.newview.MyPointsListView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Util;
import com.pririren.yunyue.widget.RotateDialog;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MyPointsActivity extends SwipeBackActivity implements MyPointsListView, View.OnClickListener {
    private View pointsTopView;
    private ListView pointsListView;
    private MyPointsAdapter myPointsAdapter;
    private ImageView imgYSJJ;
    private ImageView imgYMM;
    private Intent intent;
    private MyPointsPresenterImpl myPointsPresenter;
    private TextView tv_Score;
    /**
     * Rows of every page loaded so far; cleared when page 1 arrives and passed to the adapter
     * after each success.
     */
    private List<MyPointsValues> dataList = new ArrayList<>();
    /**
     * 1-based page last requested; load-more raises it before asking, and a failed load-more steps
     * it back.
     */
    private int nowPage = 1;
    /**
     * Paging info from the latest successful response; null until then, which makes load-more end
     * without sending a request.
     */
    private Page page;

    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHead;
    private SVProgressHUD mSVProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_points);
        // Created before findViews because findViews shows it straight away; every presenter
        // callback dismisses it.
        mSVProgressHUD=new SVProgressHUD(this);
        findViews();
        initListener();
        myPointsPresenter = new MyPointsPresenterImpl(this);
        //判断是否已签到：
        int status = UserUtils.getIsDailySignIn();
        // A status of 0 means not yet signed in today: signIn runs first, and its success or
        // failure callback loads the list, so the list is requested once on either path.
        if (status == 0) {
            myPointsPresenter.signIn();
        } else {
            int score = UserUtils.getUserScore();
            tv_Score.setText(score + "");
            myPointsPresenter.getMyPointsList(nowPage);
        }
    }

    private void findViews() {
        mSVProgressHUD.showWithStatus("加载中");
        // Inflated without a parent and added as a ListView header, so the score and buttons
        // scroll with the rows.
        pointsTopView = LayoutInflater.from(this).inflate(R.layout.mypoints_headview, null);
        tv_Score = (TextView) pointsTopView.findViewById(R.id.tv_points_score);
        imgYSJJ = (ImageView) pointsTopView.findViewById(R.id.img_ysjj);
        imgYMM = (ImageView) pointsTopView.findViewById(R.id.img_ymm);
        pointsListView = (ListView) findViewById(R.id.activity_my_points_listview);
        pointsListView.setDividerHeight(1);
        // The header is added before setAdapter, which older Android versions require.
        pointsListView.addHeaderView(pointsTopView);
        myPointsAdapter = new MyPointsAdapter(this);
        pointsListView.setAdapter(myPointsAdapter);
        // 初始化刷新构件
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadmore(false);//是否在列表滚动到底部时自动加载更多
        refreshHead = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!Util.isNetWorkConnected(MyPointsActivity.this)) {
                    ToastUtils.toastError("无法连接网络，请检查网络设置");
                    refreshLayout.finishRefresh();
                } else {
                    // Back to page 1 so the success callback clears dataList instead of appending
                    // to it.
                    nowPage = 1;
                    myPointsPresenter.getMyPointsList(nowPage);
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (!Util.isNetWorkConnected(MyPointsActivity.this)) {
                    ToastUtils.toastError("无法连接网络，请检查网络设置");
                    refreshLayout.finishLoadmore();
                } else if (page == null) {
                    refreshLayout.finishLoadmore(false);
                } else {
                    nowPage++;
                    // Example: with a page count of 3 and nowPage at 3, nowPage becomes 4, no
                    // request is sent and the footer ends with a toast; nowPage stays at 4.
                    if (nowPage > page.getPageCount()) {
                        if (refreshLayout.isLoading()) {
                            refreshLayout.finishLoadmore(true);
                            ToastUtils.toastError("没有更多数据了");
                        }
                    } else {
                        myPointsPresenter.getMyPointsList(nowPage);
                    }
                }
            }
        });
    }

    private void initListener() {
        imgYSJJ.setOnClickListener(this);
        imgYMM.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_ysjj:
                // Starts another installed app by its package name; if it is not installed, opens
                // AppDownloadActivity with a download page url and a title.
                intent = getPackageManager().getLaunchIntentForPackage("so.shanku.cloudbusiness");
                if (intent != null) {//存在
                    startActivity(intent);
                } else {
                    startActivity(new Intent(this, AppDownloadActivity.class).putExtra("url", "http://android.myapp.com/myapp/detail.htm?apkName=so.shanku.cloudbusiness").putExtra("title", "云商姐姐"));
                }
                break;
            case R.id.img_ymm:
                ToastUtils.toastError("功能正在开发中，敬请期待哦~");
                break;
        }
    }

    @Override
    public void getMyPointsListSuccess(List<MyPointsValues> myPointsValuesList, Page page) {
        mSVProgressHUD.dismiss();
        this.page = page;
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            refreshHead.setLastUpdateTime(new Date());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }

        // Page 1 comes from the first load, a sign-in path or a refresh, so it replaces the old
        // rows; later pages are appended.
        if (nowPage == 1) {
            dataList.clear();
        }

        // The adapter is handed the collected rows and notified after every page.
        if (myPointsValuesList != null && myPointsValuesList.size() > 0) {
            dataList.addAll(myPointsValuesList);
        }
        myPointsAdapter.setData(dataList);
        myPointsAdapter.notifyDataSetChanged();
    }

    @Override
    public void getMyPointsFailed(ErrorValue value) {
        mSVProgressHUD.dismiss();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
            // Undoes the load-more increment so the next attempt asks for the same page; e.g. a
            // failed page 2 sets nowPage back to 1 and the next load-more requests 2 again.
            nowPage--;
        }
        ToastUtils.toastError(value.getMessage());
    }

    @Override
    public void postSignInSuccess(JSONObject object) {
        mSVProgressHUD.dismiss();
        // optInt gives 0 when the key is missing or not a number; the score is cached so a later
        // visit that skips sign-in can show it.
        int score = object.optInt("score");
        tv_Score.setText(score + "");
        UserUtils.setUserScore(score);
        //弹出随机+分框框
        RotateDialog dialog = new RotateDialog(this);
        dialog.show();
        // Only reached from onCreate, where nowPage is still 1, so this loads the first page.
        myPointsPresenter.getMyPointsList(nowPage);
    }

    @Override
    public void postSignInFail(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.toastError(errorValue.getMessage());
        // Falls back to the cached score and still loads the list, so a failed sign-in does not
        // leave the screen empty.
        tv_Score.setText(UserUtils.getUserScore() + "");
        myPointsPresenter.getMyPointsList(nowPage);
    }
}
