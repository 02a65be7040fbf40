/*
 * Lists the user's groups with a search header and pull-to-refresh; its behaviour depends on the
 * "type" extra. With type 0, tapping a group opens its RongIM conversation. With any other type,
 * the tapped group is returned as the result. Type 2 also keeps a selection changed through the
 * adapter and returns it from a title button. Cached groups are loaded from the database first,
 * then fetched from the server through the presenter, and a successful fetch is saved back to the
 * database. A GroupListRefreshValue on the EventBus triggers a reload from the database.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.GroupAdapter;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.chat.value.GroupValue;
import com.pririren.yunyue.db.GroupDbOper;
import com.pririren.yunyue.newpresenter.GroupPresenterImpl;
import com.pririren.yunyue.newvalue.GroupListRefreshValue;
import com.pririren.yunyue.newview.GroupView;
import com.pririren.yunyue.utils.ToastUtils;
import com.lq.commen.utils.Utils;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupListActivity extends SwipeBackActivity implements GroupView{

	private SwipeRefreshLayout swipeRefreshLayout;
    private GroupPresenterImpl presenter;
    private ListView groupListView;
    private GroupAdapter groupAdapter;
    /**
     * The adapter shows this list, so it is always cleared and refilled in place, never replaced.
     */
    private List<GroupValue> groupValueList = new ArrayList<>();
    /**
     * The full, unfiltered set last loaded, used as the source for search filtering.
     */
    private List<GroupValue> allGroupList = new ArrayList<>();
    private int type;
    /**
     * Shared with the adapter through setSelectList. It starts with the "selectList" extra and the
     * adapter delegate adds to it or removes from it.
     */
    private List<GroupValue> selectGroupList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_fragment_groups);
        EventBus.getDefault().register(this);
        // getIntentData must run first because initView reads type. initView adds the search
        // header before initData calls setAdapter, and ListView before API 19 accepts headers only
        // in that order.
        getIntentData();
        initView();
        initData();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getGroupList();
            }
        });
    }

    private void getIntentData() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type",0);
        // The "selectList" extra is optional; when it is null or empty the selection starts out
        // empty.
        List<GroupValue> groupValueList = (List<GroupValue>) intent.getSerializableExtra("selectList");
        if( groupValueList!= null && groupValueList.size() != 0){
            selectGroupList.addAll(groupValueList);
        }
    }

    private void initView() {
        groupListView = (ListView) findViewById(R.id.list);
        groupListView.setDividerHeight(1);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        groupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the search header and position 1 opens NewGroupActivity. From
                // position 2 on, the row maps to groupValueList.get(i - 2); for example, position
                // 4 picks the third group.
                if(i == 0){
                    return;
                }
                if(i == 1){
                    startActivityForResult(new Intent(GroupListActivity.this, NewGroupActivity.class), 0);
                }else{
                    GroupValue groupValue = groupValueList.get(i - 2);
                    if(type == 0){
                        // The conversation target id is "group_" followed by the group id.
                        RongIM.getInstance().startConversation(GroupListActivity.this, Conversation.ConversationType.GROUP, "group_" + groupValue.getGroup_id(), groupValue.getGroup_name());
                    }else{
                        Intent intent = new Intent();
                        intent.putExtra("group",groupValue);
                        setResult(RESULT_OK,intent);
                        finish();
                    }

                }
            }
        });
        groupListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utils.hideSoftKeyboard(GroupListActivity.this);

                // Returning false lets the touch go on to the list's own scrolling and item
                // clicks.
                return false;
            }
        });
        // Only type 2 gets the confirm button. It returns the whole selection under "selectList",
        // which is Serializable because it is an ArrayList.
        if(type == 2){
            setRightText("确定");
            setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
                @Override
                public void onBtnRightClick() {
                    Intent intent = new Intent();
                    intent.putExtra("selectList", (Serializable) selectGroupList);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
        }
        initHeaderView();
    }

    private void initData() {
        presenter = new GroupPresenterImpl(this);
        groupAdapter = new GroupAdapter(GroupListActivity.this,groupValueList,type);
        groupAdapter.setSelectList(selectGroupList);
        groupListView.setAdapter(groupAdapter);
        groupAdapter.setDelegate(new GroupAdapter.GroupDelegate() {
            @Override
            public void chooseGroup(GroupValue groupValue, boolean isChooseed) {
                // The title shows the selection size, for example "确定(3)" after three picks, and
                // plain "确定" once it is empty again. remove() finds the group through
                // GroupValue.equals.
                if(isChooseed){
                    selectGroupList.add(groupValue);
                }else{
                    selectGroupList.remove(groupValue);
                }
                if(selectGroupList.size() == 0) {
                    setRightText("确定");
                }else{
                    setRightText("确定(" + selectGroupList.size() + ")");
                }
            }
        });
        // Loading from the database first shows cached groups before the network request finishes.
        presenter.getGroupListFromDb();
        presenter.getGroupList();

    }

    private void initHeaderView(){
        View convertView = LayoutInflater.from(this).inflate(R.layout.em_search_bar_with_padding, null);
        final EditText queryEt = (EditText) convertView.findViewById(R.id.query);
        final ImageButton clearSearch = (ImageButton) convertView.findViewById(R.id.search_clear);
        queryEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > 0){
                    clearSearch.setVisibility(View.VISIBLE);
                }else{
                    clearSearch.setVisibility(View.INVISIBLE);
                }
                // Filtering always starts from allGroupList, so both narrowing and widening the
                // query work. The visible result arrives through filterList.
                presenter.filterGroupList(s.toString(),allGroupList);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, which hides this button and filters with
                // an empty query.
                queryEt.setText("");
            }
        });
        groupListView.addHeaderView(convertView);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
        // The activity finishes whenever it is paused, so any screen opened from here, such as a
        // conversation or NewGroupActivity, closes it.
        finish();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
        EventBus.getDefault().unregister(this);
	}


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupListRefreshValue groupListRefreshValue) {
        //更新圈子列表
        presenter.getGroupListFromDb();
    }

    @Override
    public void back(View view) {
        finish();
    }

    @Override
    public void getGroupListSuccess(List<GroupValue> groupValues) {
        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
        // A fresh server list replaces both lists, which also discards any filter currently
        // applied.
        allGroupList.clear();
        allGroupList.addAll(groupValues);
        groupValueList.clear();
        groupValueList.addAll(groupValues);
        groupAdapter.notifyDataSetChanged();
        // The fetched groups are stored so that the next getGroupListFromDb returns them.
        GroupDbOper.getInstance().saveOrUpdateAll(groupValues);
    }

    @Override
    public void getGroupListFailed(ErrorValue errorValue) {
        // An error is toasted only when nothing is shown, so a failed refresh over cached rows
        // stays silent.
        if(groupValueList.size()  == 0){
            ToastUtils.toastError(errorValue.getMessage());
        }
        if(swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void getGroupListFromDb(List<GroupValue> list) {
        allGroupList.clear();
        allGroupList.addAll(list);
        groupValueList.clear();
        groupValueList.addAll(list);
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void filterList(List<GroupValue> list) {
        // Only the shown list changes; allGroupList stays as the source for later filtering.
        groupValueList.clear();
        groupValueList.addAll(list);
        groupAdapter.notifyDataSetChanged();
    }
}
