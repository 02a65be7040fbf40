/*
 * Shows a paged list of commission details and a total amount for one time range, chosen by the
 * "Type" argument. Requests go through the presenter, which answers through the two
 * CommDetailsListView callbacks. Pull-to-refresh reloads page 1 and load-more asks for the next
 * page. The isRefresh flag, set by whichever gesture started the request, tells the callbacks
 * whether to clear the list and which indicator to stop.
 */
package com.pririren.yunyue.business.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.business.adapter.CommissionDetailsListAdapter;
import com.pririren.yunyue.business.presenter.CommDetailsListPresenterImpl;
import com.pririren.yunyue.business.values.CommissionDetailsValues;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.business.view.CommDetailsListView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;

public class CommDeatilsFragment extends Fragment implements CommDetailsListView {

    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private ArrayList<CommissionDetailsValues> commList = new ArrayList<>();
    private CommissionDetailsListAdapter commissionDetailsListAdapter;
    private CommDetailsListPresenterImpl commDetailsListPresenter;
    /**
     * Set from the "Type" argument: 0, 1 or 2 send 0, 30 or 180 as the presenter's first argument.
     * Any other value sends no request.
     */
    private int type ;
    /**
     * Paging state from the last successful response. It stays null until a response supplies one,
     * and while null both gestures show a toast instead of loading.
     */
    private Page page;
    /**
     * True for a refresh, false for a load-more. It starts false, so the first page load is
     * treated as a load-more: it appends and stops the load-more indicator.
     */
    private boolean isRefresh = false;
    private TextView commf_textamount;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_commission_list, container, false);
        initView(view);
        commDetailsListPresenter = new CommDetailsListPresenterImpl(this);
        // Requires arguments holding "Type". Bundle.getInt returns 0 when the key is absent, which
        // selects the first range.
        type = getArguments().getInt("Type");
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs here rather than in onCreateView because initData looks the RecyclerView up through
        // getView(), which is only set after onCreateView returns.
        initData();
        getData(1);

    }

    private void initData() {
        commissionDetailsListAdapter = new CommissionDetailsListAdapter(getContext(), commList);
        RecyclerView recyclerView = (RecyclerView) getView().findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(commissionDetailsListAdapter);
    }

    private void getData(int num) {
        switch (type){
            case 0:
                commDetailsListPresenter.getCommDeatails(0, num);
                break;
            case 1:
                commDetailsListPresenter.getCommDeatails(30, num);
                break;
            case 2:
                commDetailsListPresenter.getCommDeatails(180, num);
                break;
        }
    }

    private void initView(View view) {
        commf_textamount = (TextView)view.findViewById(R.id.commf_textamount);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadmore(false);
        refreshHeard = (ClassicsHeader) view.findViewById(R.id.refreshLayout_Heard);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (page != null) {
                    getData(1);
                    isRefresh = true;
                } else {
                    refreshlayout.finishRefresh();
                    ToastUtils.ToastShortMessage(getContext(), "暂无数据..");
                }
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                if (page != null) {
                    // For example, on page 2 of 5 this requests page 3. On page 5 of 5 it stops
                    // the indicator and shows a toast instead.
                    int num = page.getPage();
                    if (num < page.getPageCount()) {
                        getData(++num);
                        isRefresh = false;
                    } else {
                        refreshlayout.finishLoadmore();
                        ToastUtils.ToastShortMessage(getContext(), "无更多数据..");
                    }
                } else {
                    refreshlayout.finishLoadmore();
                    ToastUtils.ToastShortMessage(getContext(), "无更多数据..");
                }
            }
        });
    }


    @Override
    public void getDetailsSuccess(ArrayList<CommissionDetailsValues> commissionDetailsValues, Page page,String amount_money) {
        // A response without paging keeps the earlier page, so load-more still works from the last
        // known position.
        if (page != null) {
            this.page = page;
        }
        // A refresh replaces the rows with the new first page, while a load-more appends to the
        // rows already shown.
        if (isRefresh) {
            commList.clear();
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
        // Splits the amount at the decimal point so the whole part is shown large and the fraction
        // small. For example, "128.50" gives "128" and ".50", and "40" has no point, so position
        // becomes 2, giving "40" and "". The amount must not be null.
        int position = amount_money.indexOf(".");
        // an amount without decimals is shown whole
        if (position < 0) {
            position = amount_money.length();
        }
        String s = amount_money.substring(0, position);
        String s2 = amount_money.substring(position, amount_money.length());
        commf_textamount.setText(Html.fromHtml("<small>¥</small><big>" + s + "</big><small>" + s2 + "</small>"));
        commList.addAll(commissionDetailsValues);
        commissionDetailsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void getDeatilsFail(ErrorValue statusValues) {
        ToastUtils.ToastShortMessage(getContext(), statusValues.getMessage());
        // Stops the indicator that started the request, so the gesture does not stay stuck after
        // an error.
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
    }
}
