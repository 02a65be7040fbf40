/*
 * Shows paged search results for the key passed in the intent, with pull-to-refresh and load-more
 * via SmartRefreshLayout. Only type 1, friend search, gets an adapter and a presenter request.
 * nowPage tracks the page being requested and page holds the paging info from the last success.
 * The SearchFriendsView callbacks close whichever refresh or load state is active, merge the rows
 * into dataList, and step nowPage back after a failed load-more.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.MyFriendsAdapter;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.SearchFriendsPresenterImpl;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.newview.SearchFriendsView;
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
 * 搜索好友界面 和 搜索群
 **/
public class SeachFriendsActivity extends SwipeBackActivity implements
        AdapterView.OnItemClickListener, SearchFriendsView {
    private List<String> membersList = new ArrayList<String>();
    private SearchFriendsPresenterImpl seachPresenter;
    private int type;
    /**
     * 搜索结果列表view
     */
    private ListView resultListView;
    private SmartRefreshLayout refreshLayout;
    //自定义 Heard
    private ClassicsHeader refreshHead;
    //ListView 脚部
    private ClassicsFooter loadMoreFoot;
    private MyFriendsAdapter myFriendsAdapter;
    private List<UserDetailValue> dataList = new ArrayList<>();
    /**
     * Overwritten in onCreate by the "key" extra, which yields null if the extra is absent.
     */
    private String key = "";
    private SVProgressHUD mSVProgressHUD;
    /**
     * Paging info from the last successful response; null until the first success arrives.
     */
    private Page page;
    /**
     * 1-based page number; reset to 1 on refresh and incremented on load-more.
     */
    private int nowPage = 1;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_seachfriend);
        Intent intent = getIntent();
        if (intent != null) {
            this.key = getIntent().getStringExtra("key");
            // Defaults to 1, so a caller that omits "type" gets a friend search.
            this.type = getIntent().getIntExtra("type", 1);
        }
        findView();
        // The HUD is created inside findView, so findView has to run before this call.
        mSVProgressHUD.showWithStatus("加载中");
        seachPresenter = new SearchFriendsPresenterImpl(this);
        requestData();
    }


    private void findView() {
        mSVProgressHUD = new SVProgressHUD(this);
        if (type == 1) {
            setTitleText("搜索好友");
        }else if(type == 2){
            setTitleText("搜索公开群");
        }
        resultListView = (ListView) findViewById(R.id.result_listview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshHead = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        loadMoreFoot = (ClassicsFooter) findViewById(R.id.loadLayout_Footer);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (!Util.isNetWorkConnected(SeachFriendsActivity.this)) {
                    ToastUtils.toastError("无法连接网络，请检查网络设置");
                    refreshLayout.finishRefresh();
                } else {
                    // Going back to page 1 makes the success callback clear dataList, so the old
                    // rows are replaced rather than appended to.
                    nowPage = 1;
                    requestData();
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (!Util.isNetWorkConnected(SeachFriendsActivity.this)) {
                    ToastUtils.toastError("无法连接网络，请检查网络设置");
                    refreshLayout.finishLoadmore();
                } else {
                    // The counter is advanced before the check. For example, with getPageCount() 3
                    // and nowPage 3, it becomes 4, no request is sent, and the "no more data"
                    // toast is shown.
                    nowPage += 1;
                    // no page info yet when the first request failed
                    if (page == null || nowPage > page.getPageCount()) {
                        // The load-more state is closed only if it is still active.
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
        if (type == 1) {
            myFriendsAdapter = new MyFriendsAdapter(this, dataList);
            resultListView.setAdapter(myFriendsAdapter);
        }else if(type == 2){
        }
    }

    /**
     * 请求数据
     */
    private void requestData() {
        if (type == 1) {
            // Results come back through getSearchFriendsSuccess or getSearchFriendsFail.
            seachPresenter.getSearchFriendsList(key, nowPage);
        } else {
            // No other search has a request, so nothing will end the loading state.
            mSVProgressHUD.dismiss();
            refreshLayout.finishRefresh();
        }
    }

    private void getGroupInfo(String key) {

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void getSearchFriendsSuccess(List<UserDetailValue> mList, Page page) {
        mSVProgressHUD.dismiss();
        this.page = page;
        // Which gesture started the request decides which state is closed; only a refresh updates
        // the header's last-update time.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            refreshHead.setLastUpdateTime(new Date());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }
        // Page 1 replaces the rows; later pages are appended. A load-more for page 2 adds its rows
        // after those from page 1.
        if (nowPage == 1) {
            dataList.clear();
        }
        if (mList != null && mList.size() > 0) {
            dataList.addAll(mList);
        }
        // The adapter exists only for type 1, which is also the only type that sends this request.
        myFriendsAdapter.notifyDataSetChanged();
    }

    @Override
    public void getSearchFriendsFail(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(false);
            // Only a failed load-more steps back, so the next load-more asks for the same page
            // again; a failed refresh leaves nowPage at 1.
            nowPage -= 1;
        }
        ToastUtils.toastError(errorValue.getMessage());
    }
}
