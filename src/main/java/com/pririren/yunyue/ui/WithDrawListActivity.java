/*
 * Lists withdrawal records page by page inside a SmartRefreshLayout. nowPage tracks the page being
 * requested, and page keeps the last paging info from the presenter. Pull-to-refresh resets to
 * page 1, and load-more advances one page while more remain; both go through requestWithDrawList,
 * which shows the HUD and calls WithDrawListPresenterImpl. The answer comes back through
 * getListSuccess or getFail, which close the refresh or load indicator and the HUD. On success the
 * rows are added to dataList, the same list the adapter was built on, and tapping a row opens
 * WithDrawDetailsActivity for that record's id.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.WithDrawAdapter;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.WithDrawListPresenterImpl;
import com.pririren.yunyue.newvalue.WithDrawValue;
import com.pririren.yunyue.newview.WithDrawListView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class WithDrawListActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener, WithDrawListView {

    private ListView myList;
    private WithDrawAdapter withDrawAdapter;
    private WithDrawListPresenterImpl presenter;
    /**
     * One-based number of the page most recently requested; getFail steps it back after a failed
     * load-more.
     */
    private int nowPage = 1;
    private Page page;
    private List<WithDrawValue> dataList = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    private SVProgressHUD mSVProgressHUD;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSVProgressHUD = new SVProgressHUD(this);
        setContentView(R.layout.activity_with_draw_list);
        presenter = new WithDrawListPresenterImpl(this);
        initView();
        requestWithDrawList();
    }

    private void initView() {
        smartRefreshLayout= (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                nowPage = 1;
                requestWithDrawList();
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page stays null until a success delivers paging info, so a load-more before then
                // just ends. E.g. with pageCount 3 and nowPage 3, no request is made and a toast
                // is shown.
                if (page != null && nowPage < page.getPageCount()) {
                    nowPage ++;
                    requestWithDrawList();
                } else {
                    smartRefreshLayout.finishLoadmore();
                    ToastUtils.ToastShortMessage(WithDrawListActivity.this, "无更多数据!");
                }
            }
        });
        myList = (ListView) findViewById(R.id.activity_my_points_listview);
        myList.setOnItemClickListener(this);
        // A color of 0 is fully transparent, so rows show no selection highlight.
        myList.setSelector(new ColorDrawable(0));
        withDrawAdapter = new WithDrawAdapter(this, dataList);
        myList.setAdapter(withDrawAdapter);

    }

    private void requestWithDrawList() {
        mSVProgressHUD.showWithStatus("加载中");
        presenter.getWithDrawList(nowPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes dataList directly, because this list adds no header views; the id goes
        // under the "withdrawid" key that WithDrawDetailsActivity reads.
        startActivity(new Intent(this, WithDrawDetailsActivity.class).putExtra("withdrawid",dataList.get(position).getId()));
    }

    @Override
    public void getFail(ErrorValue errorValue) {
        if (smartRefreshLayout.isRefreshing()){
            smartRefreshLayout.finishRefresh();
        }
        if (smartRefreshLayout.isLoading()){
            smartRefreshLayout.finishLoadmore();
            // Undoes the increment made in onLoadmore, so the next load-more asks for the same
            // page again; e.g. a failed request for page 3 leaves nowPage at 2.
            nowPage --;
        }
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }

    @Override
    public void getListSuccess(ArrayList<WithDrawValue> list, Page page) {
        if (smartRefreshLayout.isRefreshing()){
            smartRefreshLayout.finishRefresh();
        }
        if (smartRefreshLayout.isLoading()){
            smartRefreshLayout.finishLoadmore();
        }
        mSVProgressHUD.dismiss();
        // A page-1 result replaces the list, which is how a refresh drops old rows; later pages
        // are appended.
        if (nowPage == 1) {
            dataList.clear();
        }
        // A null page keeps the previous paging info for the load-more check.
        if (page != null) {
            this.page = page;
        }
        if (list != null && list.size() > 0) {
            dataList.addAll(list);
        }
        withDrawAdapter.notifyDataSetChanged();
    }
}
