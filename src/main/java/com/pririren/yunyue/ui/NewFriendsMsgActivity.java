/*
 * Shows the friend and group invitations fetched through the presenter and lets the user check
 * entries and delete them in one batch. onCreate shows a progress indicator and requests the list,
 * and getInviteListSuccess stores it in mData and hands it to the adapter. The title bar's right
 * button toggles edit mode; while editing, the adapter reports each check through selectFriendMsg
 * into selectList. A press with a non-empty selection opens a confirmation dialog that turns each
 * selected bean into an id/type map for deleteMsgList. deleteMsgSuccess then drops those beans
 * from mData's list and leaves edit mode.
 */
package com.pririren.yunyue.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.NewFriendsMsgAdapter;
import com.pririren.yunyue.chat.util.Utils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.NewFriendsMsgPresenterImpl;
import com.pririren.yunyue.newvalue.InviteListValue;
import com.pririren.yunyue.newview.NewFriendsMsgView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewFriendsMsgActivity extends SwipeBackActivity implements AdapterView.OnItemClickListener, NewFriendsMsgView, NewFriendsMsgAdapter.NewFriendsMsgAdapterDelegate {

    private ListView listView;
    private NewFriendsMsgAdapter adapter;
    /**
     * Null until getInviteListSuccess runs; onItemClick and deleteMsgSuccess read its list.
     */
    private InviteListValue mData;
    /**
     * Mirrors the right button's label: false shows "编辑", true shows "删除".
     */
    private boolean isEdit;
    private NewFriendsMsgPresenterImpl presenter;
    private SVProgressHUD mSVProgressHUD;//等待提示框
    /**
     * Beans the adapter has reported as checked; cleared only after a successful delete, so a
     * failed delete keeps the selection for a retry.
     */
    private List<InviteListValue.ListBean> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_new_friends_msg);
        mSVProgressHUD = new SVProgressHUD(NewFriendsMsgActivity.this);
        presenter = new NewFriendsMsgPresenterImpl(this);
        initView();
        initListener();
        // The indicator is dismissed in both getInviteListSuccess and getInviteListFailure.
        mSVProgressHUD.showWithStatus("加载中");
        presenter.getInviteList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only entries of type FRIEND_INVITE_ME open a user detail screen; taps on other types do
        // nothing. Integer.valueOf throws NumberFormatException if the user id is not numeric.
        if (mData.getList().get(position).getType().equals("FRIEND_INVITE_ME")) {  //好友邀请
            Utils.startUserDetailActivity(this, Integer.valueOf(mData.getList().get(position).getUser().getUser_id()),
                    0, 0, 0);
        }
    }

    private void initView() {
        setRightText("编辑");
        setRightTextViewVisible();
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(this);
        adapter = new NewFriendsMsgAdapter(this);
        adapter.setNewFriendsMsgAdapterDelegate(this);
        listView.setAdapter(adapter);
    }

    private void initListener() {
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                // Three outcomes: not editing turns edit mode on; editing with a selection opens
                // the dialog and stays in edit mode; editing with nothing checked returns to "编辑".
                // For example, press once, check two rows, press again, and the dialog appears.
                if (isEdit) {
                    if (selectList != null && selectList.size() > 0) {
                        showDeleteDialog();
                    } else {
                        isEdit = false;
                        setRightText("编辑");
                        adapter.setEditable(false);
                    }
                } else {
                    isEdit = true;
                    setRightText("删除");
                    adapter.setEditable(true);
                }
            }
        });
    }

    private void showDeleteDialog() {
        final Dialog deldialog = new Dialog(this);
        deldialog.setContentView(R.layout.delete_notify_dialog);

        DisplayMetrics d = getResources().getDisplayMetrics();
        Window dialogwindow = deldialog.getWindow();

        WindowManager.LayoutParams lp = dialogwindow.getAttributes();
        // The dialog takes 80% of the screen width, e.g. 864 px on a 1080 px wide screen.
        lp.width = (int) (d.widthPixels * 0.8);
        dialogwindow.setAttributes(lp);

        TextView textcancle = (TextView) deldialog.findViewById(R.id.pc_textcancle);
        TextView textsend = (TextView) deldialog.findViewById(R.id.pc_textsend);

        //设置取消 事件
        textcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deldialog.dismiss();
            }
        });

        //设置确认删除方法
        textsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    List<Map<String, String>> mapList = new ArrayList<>();
                    for (InviteListValue.ListBean bean : selectList) {
                        String type = bean.getType();
                        Map<String, String> map = new LinkedHashMap<>();
                        // Friend invitations send friend_apply_id. Other types prefer the admin
                        // application's group_apply_id and fall back to groupApply's when
                        // groupApplyAdmin is null or its id is 0.
                        if (TextUtils.equals(type, "FRIEND_INVITE_ME")) { //好友邀请我
                            map.put("id", String.valueOf(bean.getFriendApply().getFriend_apply_id()));
                        } else { //群邀请我
                            if (bean.getGroupApplyAdmin() != null && bean.getGroupApplyAdmin().getGroup_apply_id() != 0) {
                                map.put("id", String.valueOf(bean.getGroupApplyAdmin().getGroup_apply_id()));
                            } else {
                                map.put("id", String.valueOf(bean.getGroupApply().getGroup_apply_id()));
                            }
                        }
                        // LinkedHashMap keeps "id" ahead of "type" in each entry.
                        map.put("type", type);
                        mapList.add(map);
                    }
                    // Reached only if every bean converted; any exception while building the maps
                    // is just printed, so the dialog stays open and no request is sent.
                    deldialog.dismiss();
                    deleteMsgList(mapList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        deldialog.show();
    }

    @Override
    public void getInviteListSuccess(InviteListValue value) {
        mSVProgressHUD.dismiss();
        mData = value;
        adapter.setData(mData.getList());
    }

    @Override
    public void getInviteListFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }

    /**
     * 批量删除消息
     */
    private void deleteMsgList(List<Map<String, String>> mapList) {
        mSVProgressHUD.showWithStatus("删除中");
        presenter.deleteMsgList(mapList);
    }

    @Override
    public void deleteMsgSuccess() {
        mSVProgressHUD.dismiss();
        // removeAll takes out the same beans that were collected in selectList, then edit mode is
        // switched off.
        mData.getList().removeAll(selectList);
        isEdit = false;
        setRightText("编辑");
        adapter.setEditable(false);
        ToastUtils.toastError("删除成功");
        // Emptied last so the next edit session starts with nothing checked.
        selectList.clear();
    }

    @Override
    public void deleteMsgFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        // Edit mode and selectList are left as they were.
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void selectFriendMsg(InviteListValue.ListBean bean, boolean isSelected) {
        // add does not check for duplicates, and remove drops one matching occurrence.
        if (isSelected) {
            selectList.add(bean);
        } else {
            selectList.remove(bean);
        }
    }

}
