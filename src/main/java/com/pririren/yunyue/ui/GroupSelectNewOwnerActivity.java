/*
 * Lets a user pick a group member, either to take over ownership (type 1 from the Intent) or, for
 * any other type, to become a manager. A presenter loads the group's members and returns three
 * lists: all members, ordinary members for the main list, and managers. The managers are shown in
 * a second ListView embedded as the main list's header. With type 1, a manager tap also transfers
 * ownership; otherwise it revokes that manager. The search box and the alphabet side bar filter or
 * scroll the main list, and searches always run against the full member list. Each confirmed
 * action goes to the presenter, whose success callback posts a refresh event and closes the
 * screen.
 */
package com.pririren.yunyue.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.GroupSelectManagerListAdapter;
import com.pririren.yunyue.adapter.GroupSelectUserListAdapter;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.chat.value.GroupUserValue;
import com.pririren.yunyue.newpresenter.GroupSelecteNewOwnerPresenterImpl;
import com.pririren.yunyue.newvalue.GroupUserListRefreshValue;
import com.pririren.yunyue.newview.GroupSelectNewOwnerView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择新群主
 */
public class GroupSelectNewOwnerActivity extends SwipeBackActivity implements View.OnClickListener,AdapterView.OnItemClickListener,GroupSelectNewOwnerView {

	private ListView memberListView;
	private EditText query;
	private ImageButton clearSearch;
	/**
	 * Defaults to 0 when the Intent lacks the "groupId" extra, and type likewise defaults to 0,
	 * which selects the add-manager mode.
	 */
	private int groupId;
	private GroupSelecteNewOwnerPresenterImpl groupSelecteNewOwnerPresenter;
	/**
	 * Full member list from the presenter, never filtered. Every search runs against it.
	 */
	private List<GroupUserValue> groupUserDefaultValues = new ArrayList<>();
	private GroupSelectManagerListAdapter groupSelectManagerListAdapter;
	private GroupSelectUserListAdapter groupSelectUserListAdapter;
	/**
	 * Backs the manager list in the header view and is not touched by search.
	 */
	private List<GroupUserValue> managerDataList = new ArrayList<>();
	/**
	 * Backs the main list and is replaced in full by each searchResult.
	 */
	private List<GroupUserValue> memberDataList = new ArrayList<>();
	private ListView managerListView;
	private View topView;
	//类型为1时表示将群转让给其他人，否则表示添加管理员
	private int type;
    private SideBar sideBar;
    private TextView dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_select_new_owner);

		// Order matters. type must be read before initView sets the title. initData needs both
		// memberListView from initView and managerListView from initHeadView.
		getIntentData();
		initView();
		initHeadView();

		initData();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		if (intent != null){
			groupId = getIntent().getIntExtra("groupId",0);
			type = getIntent().getIntExtra("type",0);
		}
	}

	private void initHeadView() {
		// The header is built here but attached to memberListView only in getGroupMemberSuccess,
		// and only when at least one manager came back.
		topView = LayoutInflater.from(this).inflate(R.layout.top_group_select_manager,null);
		managerListView = (ListView) topView.findViewById(R.id.list_manager);
		managerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,  long id) {
				// managerListView has no header rows, so position indexes managerDataList
				// directly. With type 1 the dialog offers to hand ownership to that manager;
				// otherwise it offers to revoke their manager role.
				if (type == 1){
					// Html.fromHtml renders the font tag so the nickname shows in red inside the
					// message.
					new AlertDialog.Builder(GroupSelectNewOwnerActivity.this).setTitle("温馨提示").setMessage(Html.fromHtml("确定要把群主转让给<font color=red>" + managerDataList.get(position).getUser().getUser_nick_name() + "</font>吗?")).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							//转让群主
							groupSelecteNewOwnerPresenter.setGroupNewOwner(groupId,managerDataList.get(position).getUser_id());
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					}).create().show();
				}else {
					new AlertDialog.Builder(GroupSelectNewOwnerActivity.this).setTitle("温馨提示").setMessage(Html.fromHtml("确定要撤销<font color=green>" + managerDataList.get(position).getUser().getUser_nick_name() + "</font>的管理员吗?")).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
							//删除管理员
							groupSelecteNewOwnerPresenter.cancelGroupNewManager(groupId,managerDataList.get(position).getUser_id());
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							dialog.dismiss();
						}
					}).create().show();
				}
			}
		});
	}

	private void initData() {
		groupSelectManagerListAdapter = new GroupSelectManagerListAdapter(this,managerDataList);
		managerListView.setAdapter(groupSelectManagerListAdapter);
		groupSelectUserListAdapter = new GroupSelectUserListAdapter(this,memberDataList);
		memberListView.setAdapter(groupSelectUserListAdapter);

		groupSelecteNewOwnerPresenter = new GroupSelecteNewOwnerPresenterImpl(this);
		// Results come back asynchronously through getGroupMemberSuccess or getGroupMemberFail.
		groupSelecteNewOwnerPresenter.getGroupMemebers(groupId);
	}

	private void initView() {
		if (type == 1){
			setTitleText("选择新群主");
		}else {
			setTitleText("添加管理员");
		}
		query = (EditText)findViewById(R.id.query);
		clearSearch = (ImageButton) findViewById(R.id.select_search_clear);
		clearSearch.setOnClickListener(this);

        memberListView = (ListView) findViewById(R.id.group_listview);
		memberListView.setOnItemClickListener(this);
		// A transparent selector and zero divider height hide the default row highlight and
		// separators.
		memberListView.setSelector(new ColorDrawable(0));
		memberListView.setDividerHeight(0);

		sideBar = (SideBar)findViewById(R.id.sidrbar);
        dialog = (TextView)findViewById(R.id.dialog);

        sideBar.setTextView(dialog);

        //设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = groupSelectUserListAdapter.getPositionForSection(s.charAt(0));
                // -1 means no member starts with the touched letter, so the list stays where it
                // is.
                if(position != -1){

                    memberListView.setSelection(position);
                }
            }
        });
		//搜索框的输入文字监听
		query.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// When hidden, the clear button uses INVISIBLE rather than GONE, so it keeps its
				// space and the search box does not shift.
				if (s.length() > 0){
					clearSearch.setVisibility(View.VISIBLE);
				}else {
					clearSearch.setVisibility(View.INVISIBLE);
				}

				//每次输入搜索框输入文字变化就进行数据过滤
				groupSelecteNewOwnerPresenter.searchGroupUserList(s.toString(),groupUserDefaultValues);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.select_search_clear:
				//清空输入框内容
				query.setText("");
				break;
		}
	}

	@Override
	public void getGroupMemberSuccess(List<GroupUserValue> allValues,List<GroupUserValue> userList,List<GroupUserValue> managerList) {
		// Each list is appended to the existing data rather than replacing it. Null or empty lists
		// are skipped.
		if (allValues != null && allValues.size() > 0){
			groupUserDefaultValues.addAll(allValues);
		}


		if (userList != null && userList.size() > 0){
			memberDataList.addAll(userList);
		}

		if (managerList != null && managerList.size() > 0){
			managerDataList.addAll(managerList);
			// Adding the header changes getHeaderViewsCount, which onItemClick subtracts to map
			// rows to memberDataList.
			memberListView.addHeaderView(topView);
			groupSelectManagerListAdapter.notifyDataSetChanged();
		}

		groupSelectUserListAdapter.notifyDataSetChanged();
	}

	@Override
	public void getGroupMemberFail(ErrorValue errorValue) {

	}

	@Override
	public void setNewOwnerSuccess(int userId) {
		ToastUtils.toastError("群主转让成功");
		// Posting GroupUserListRefreshValue lets EventBus subscribers reload this group's members
		// before this screen closes.
		EventBus.getDefault().post(new GroupUserListRefreshValue(groupId));
		finish();
	}

	@Override
	public void setNewOwnerFail(ErrorValue errorValue) {
		ToastUtils.toastError(errorValue.getMessage());
	}

	@Override
	public void setNewManagerSuccess(int userId) {
		ToastUtils.toastError("添加管理员成功");
		EventBus.getDefault().post(new GroupUserListRefreshValue(groupId));
		finish();
	}

	@Override
	public void setNewManagerFail(ErrorValue errorValue) {
		ToastUtils.toastError(errorValue.getMessage());
	}

	@Override
	public void cancelNewManagerSuccess(int userId) {
		EventBus.getDefault().post(new GroupUserListRefreshValue(groupId));
		ToastUtils.toastError("删除管理员成功");
		finish();
	}

	@Override
	public void cancelNewManagerFail(ErrorValue errorValue) {
		ToastUtils.toastError(errorValue.getMessage());
	}

	@Override
	public void searchResult(List<GroupUserValue> groupUserValues) {
		// Clearing and refilling the same list object keeps the adapter bound to it, so
		// notifyDataSetChanged is enough.
		memberDataList.clear();
		memberDataList.addAll(groupUserValues);
		groupSelectUserListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		//管理员列表作为一个头部视图加在成员列表上
		int headerNum = memberListView.getHeaderViewsCount();
		// A tap on the header row, which holds the embedded manager list, is ignored here. Manager
		// taps go to managerListView's own listener.
		if (position < headerNum){
			return;
		}
		if (type == 1){
			// Rows below the header map to memberDataList by subtracting headerNum. For example,
			// with one header, position 3 is memberDataList index 2, and with no managers the
			// position is used as is.
			new AlertDialog.Builder(GroupSelectNewOwnerActivity.this).setTitle("温馨提示").setMessage(Html.fromHtml("确定要把群主转让给<font color=red>" + memberDataList.get(position - headerNum).getUser().getUser_nick_name() + "</font>吗?")).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					//转让群主
					groupSelecteNewOwnerPresenter.setGroupNewOwner(groupId,memberDataList.get(position - headerNum).getUser_id());
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			}).create().show();
		}else {
			// With any type other than 1, confirming adds the tapped member as a manager through
			// the presenter.
			new AlertDialog.Builder(GroupSelectNewOwnerActivity.this).setTitle("温馨提示").setMessage(Html.fromHtml("确定要添加<font color=green>" + memberDataList.get(position - headerNum).getUser().getUser_nick_name() + "</font>的管理员吗?")).setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
					//添加管理员
					groupSelecteNewOwnerPresenter.setGroupNewManager(groupId,memberDataList.get(position - headerNum).getUser_id());
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					dialog.dismiss();
				}
			}).create().show();
		}
	}
}
