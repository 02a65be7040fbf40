/*
 * Shows a paged news list with pull-to-refresh and load-more, backed by the presenter's
 * getNewsList(page). nowPage holds the page last requested: refresh resets it to 1, and load-more
 * increments it and checks it against page.getPageCount() from the latest response.
 * getNewsListSuccess stores that Page and ends whichever animation is running. On page 1 it
 * replaces the list, and on later pages it appends. getNewsListFail rolls nowPage back after a
 * failed load-more, and tapping a row opens YunSisterWebActivity with the item's title, content,
 * url and image url.
 */
package com.pririren.yunyue.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.NewsAdapter;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.entity.NewsEntity;
import com.pririren.yunyue.newpresenter.NewsPresenterImpl;
import com.pririren.yunyue.newview.NewsView;
import com.pririren.yunyue.utils.ToastUtils;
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

public class NewsActivity extends SwipeBackActivity implements NewsView {
    private ListView newsListView;
    /**
     * The adapter is given this same list, so changing it and calling notifyDataSetChanged updates
     * the view.
     */
    private List<NewsEntity> newsList = new ArrayList<NewsEntity>();
    private NewsAdapter newsAdapter;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHead;
    private ClassicsFooter loadMoreFoot;
    /**
     * One-based; the onCreate request asks for page 1.
     */
    private int nowPage = 1;
    private NewsPresenterImpl newsPresenter;
    private ProgressDialog pd = null;
    /**
     * Null until the first successful response, and load-more is refused while it is null.
     */
    private Page page;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_news);
        newsPresenter = new NewsPresenterImpl(this);
        findViews();
        requestData();
    }


    private void requestData() {
        newsPresenter.getNewsList(nowPage);
    }

    private void findViews() {
        newsListView = (ListView) findViewById(R.id.news_listview);
        newsAdapter = new NewsAdapter(this, newsList);
        newsListView.setAdapter(newsAdapter);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshHead = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);
        loadMoreFoot = (ClassicsFooter) findViewById(R.id.loadLayout_Footer);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Offline refresh stops the animation without sending a request and leaves nowPage
                // unchanged.
                if (!Util.isNetWorkConnected(NewsActivity.this)) {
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
                if (!Util.isNetWorkConnected(NewsActivity.this)) {
                    ToastUtils.toastError("无法连接网络，请检查网络设置");
                    refreshLayout.finishLoadmore();
                } else {
                    if (page == null) {
                        // Passing false reports the load as failed, since the page count is not
                        // yet known.
                        refreshLayout.finishLoadmore(false);
                        return;
                    }
                    // With pageCount 3 and nowPage 3, nowPage becomes 4, which exceeds 3, so no
                    // request is sent and "没有更多数据了" is shown. nowPage is not rolled back, but each
                    // further attempt stays above the count until a refresh resets it.
                    nowPage += 1;
                    if(nowPage>page.getPageCount()){
                        if (refreshLayout.isLoading()) {
                            refreshLayout.finishLoadmore(true);
                            ToastUtils.toastError("没有更多数据了");
                        }
                    }else{
                        requestData();
                    }
                }
            }
        });
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NewsEntity newsEntity = newsList.get(position);
                Intent intent = new Intent(getApplicationContext(), YunSisterWebActivity.class);
                intent.putExtra("title", newsEntity.getTitle());
                intent.putExtra("content", newsEntity.getContent());
                intent.putExtra("url", newsEntity.getUrl());
                intent.putExtra("imgUrl", newsEntity.getImageurl());
                intent.putExtra("type","news");
                startActivity(intent);
            }
        });

    }

    @Override
    public void getNewsListSuccess(ArrayList<NewsEntity> mList, Page page) {
        this.page = page;
        // The onCreate request runs with neither animation active, so it only fills the list.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
            refreshHead.setLastUpdateTime(new Date());
        } else if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore(true);
        }
        // Page 1 replaces the contents, so a refresh never duplicates rows.
        if (nowPage == 1) {
            newsList.clear();
        }
        if (mList != null && mList.size() > 0) {
            newsList.addAll(mList);
        }
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void getNewsListFail(ErrorValue errorValue) {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(false);
        } else if (refreshLayout.isLoading()) {
            // Decremented only for a failed load-more so the retry asks for the same page; e.g. a
            // failed page 3 sets nowPage to 2, and the next load-more requests 3 again. A failed
            // refresh leaves it at 1.
            nowPage -= 1;
            refreshLayout.finishLoadmore(false);
        }
    }
}
