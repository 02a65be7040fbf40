/*
 * Lists the available themes in a three-column grid built on BaseRefreshListActivity. requestData
 * passes the page number to the presenter, whose success callback hands the list and Page to
 * getDataSuccess in the base class; failures show a toast. Tapping a cell opens
 * PluggableDetailActivitity with that entity, and a RefreshPage event reloads from page 1.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pririren.yunyue.BaseRefreshListActivity;
import com.pririren.yunyue.adapter.PluggableUnitAdapter;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.entity.PlugGableEntity;
import com.pririren.yunyue.newpresenter.PluggableUnitPresenterImpl;
import com.pririren.yunyue.newview.PluggableUnitView;
import com.pririren.yunyue.utils.ToastUtils;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PluggableUnitActivity extends BaseRefreshListActivity implements PluggableUnitView {

    private PluggableUnitPresenterImpl presenter;
    private PluggableUnitAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        presenter = new PluggableUnitPresenterImpl(this);
        // Set before the first request so the base class's mRecyclerView has a layout manager when
        // data arrives.
        GridLayoutManager layoutManager = new GridLayoutManager(this,3, LinearLayoutManager.VERTICAL,false);

        mRecyclerView.setLayoutManager(layoutManager);

        requestData(1);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public RecyclerView.Adapter getAdapter(List mList) {
        // The click handler reads from the list given to the adapter. Each item must be
        // Serializable, because the detail screen reads it back with getSerializableExtra under
        // "PlugGableEntity".
        adapter = new PluggableUnitAdapter(this, mList, new PluggableUnitAdapter.PluggableUnitInterface() {
            @Override
            public void itemClick(int position) {
                Intent intent=new Intent(getApplicationContext(),PluggableDetailActivitity.class);
                intent.putExtra("PlugGableEntity",(Serializable) mList.get(position));
                startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    public String getTitleText() {
        return "设置主题";
    }

    @Override
    public void requestData(int page) {
        presenter.getThemeListData(page);
    }

    @Override
    public void getThemeListSuccess(List<PlugGableEntity> list, Page page) {
        getDataSuccess(list,page);
    }

    @Override
    public void getThemeListFailure(ErrorValue errorValue) {
        ToastUtils.ToastShortMessage(PluggableUnitActivity.this, errorValue.getMessage());
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread( RefreshPage event) {
        requestData(1);
    }

    public static class RefreshPage {
    }
}
