/*
 * Shows the members of the group given by the "groupId" extra in a grid with a search box.
 * GroupMembersDetailsPresenterImpl, built with this activity as its view, loads the members and
 * runs a search on every edit of the query. Full loads and search results are both copied into the
 * single list the adapter was built with. Only a full load updates the member count in the title.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.GroupUserAdapter;
import com.pririren.yunyue.chat.value.GroupUserValue;
import com.pririren.yunyue.newpresenter.GroupMembersDetailsPresenterImpl;
import com.pririren.yunyue.newview.GroupMembersDetailsView;

import java.util.ArrayList;
import java.util.List;

public class GroupMembersDetailsActivity extends SwipeBackActivity implements View.OnClickListener, GroupMembersDetailsView {

    private EditText query;
    private ImageButton clearSearch;
    private GridView gridView;
    private GroupUserAdapter mAdapter;
    private int groupId;
    private GroupMembersDetailsPresenterImpl presenter;
    private List<GroupUserValue> groupUserValueList = new ArrayList<>();
    /**
     * Passed to the adapter unchanged; this screen always sends true.
     */
    private boolean checkMore = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_members_details);
        getIntentData();
        initView();
        initData();
    }

    private void initData() {
        // The adapter keeps groupUserValueList itself, which is why results are copied into that
        // list and never replace it.
        mAdapter = new GroupUserAdapter(GroupMembersDetailsActivity.this, groupUserValueList,groupId, checkMore);
        gridView.setAdapter(mAdapter);
        presenter = new GroupMembersDetailsPresenterImpl(GroupMembersDetailsActivity.this);
        presenter.getGroupUserList(groupId);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        groupId = intent.getIntExtra("groupId",0);
    }

    private void initView() {
        query = (EditText) findViewById(R.id.query);
        clearSearch = (ImageButton) findViewById(R.id.search_clear);
        clearSearch.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.gridview);
        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the query has text.
                if(s.length() > 0){
                    clearSearch.setVisibility(View.VISIBLE);

                }else {
                    clearSearch.setVisibility(View.INVISIBLE);
                }
                // Every edit, including the empty text left by the clear button, starts a search
                // for the current query.
                presenter.searchGroupUser(s.toString());
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_clear:
                // Clearing the text fires afterTextChanged, which hides the clear button and
                // searches with an empty string.
                query.getText().clear();
                break;
        }
    }

    @Override
    public void getGroupUserListSuccess(List<GroupUserValue> groupUserValueList1) {
        // The title counts the full load, for example "群成员(12)" for twelve members; search results
        // leave it unchanged.
        setTitleText("群成员("+groupUserValueList1.size()+")");
        groupUserValueList.clear();
        groupUserValueList.addAll(groupUserValueList1);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void searchResult(List<GroupUserValue> searchList) {
        // Search results replace the shown members in place, then the grid is redrawn.
        groupUserValueList.clear();
        groupUserValueList.addAll(searchList);
        mAdapter.notifyDataSetChanged();
    }
}
