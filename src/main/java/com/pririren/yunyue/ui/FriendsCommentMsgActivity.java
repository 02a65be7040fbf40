/*
 * Shows a paged list of comment messages and lets the user reply to the post behind one of them.
 * The presenter loads a page through getMsgList. getSuccess and getFail close the overlay and end
 * any refresh or load-more animation. The pull handlers and these callbacks share nowPage and
 * mPage to decide which page to request next. A reply starts from the adapter's commentComment
 * callback, which records the row in mCommentMsgPosition and shows the input bar; the send button
 * then posts the text against that row's community id. A global-layout listener scrolls the root
 * layout so the input bar stays above the soft keyboard.
 */
package com.pririren.yunyue.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.FriendsCommentMsgAdapter;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.FriendsCommentMsgPresenterImpl;
import com.pririren.yunyue.newvalue.CommentReplyValue;
import com.pririren.yunyue.newvalue.Community;
import com.pririren.yunyue.newview.FriendsCommentMsgView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Util;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.utils.Utils;
import com.lq.commen.widget.CommonTitle;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能：
 * 评论消息列表
 *
 */
public class FriendsCommentMsgActivity extends SwipeBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener, FriendsCommentMsgAdapter.FriendsCommentMsgAdapterDelegate, FriendsCommentMsgView {

    private CommonTitle layTopTitle;//标题
    private ListView mListView;
    private SVProgressHUD mSVProgressHUD;
    private LinearLayout big_LL_father1;//总的父格式

    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    /**
     * nowPage is the 1-based page to request next. It is raised before a load-more and lowered
     * again in getFail if that load-more fails.
     */
    private int nowPage = 1;

    private FriendsCommentMsgPresenterImpl presenter;

    private RelativeLayout ll_edit_father;//评论
    private EditText dt_comment;
    private Button btn_comment;
    /**
     * mCommentMsgPosition is the row being replied to, and it stays -1 until commentComment sets
     * it. onClick uses it as an index into dataList, so a reply needs commentComment to have run
     * first.
     */
    private int mCommentMsgPosition = -1;

    /**
     * dataList holds every loaded page back to back. A refresh clears it before the new first page
     * is appended.
     */
    private List<CommentReplyValue> dataList = new ArrayList<>();
    private FriendsCommentMsgAdapter adapter;
    /**
     * mPage is the paging info from the last successful load. It is null until then, and the pull
     * handlers treat null as no data.
     */
    private Page mPage;
    private Community community;
    private String commentString;
    private CommentReplyValue commentMsg;
    private LinearLayout ll_comment;
    /**
     * maxDescripLine is the most lines a description shows in the setlineHeight callback.
     */
    private int maxDescripLine = 6;
    private FriendsCommentMsgAdapter.setLineHeight setlineHeight;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_comment_msg);
        mSVProgressHUD = new SVProgressHUD(this);
        presenter = new FriendsCommentMsgPresenterImpl(this);
        initView();
        initListener();
        controlKeyboardLayout();
        // The first page is loaded directly, not through a pull gesture. When getSuccess runs, the
        // layout is neither refreshing nor loading, so the rows are simply appended.
        loadDate();
    }

    private void initView() {
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        layTopTitle = (CommonTitle) findViewById(R.id.commonTitle);

        big_LL_father1 = (LinearLayout) findViewById(R.id.big_LL_father);
        ll_edit_father = (RelativeLayout) findViewById(R.id.ll_edit_father);
        dt_comment = (EditText) findViewById(R.id.dt_comment);
        btn_comment = (Button) findViewById(R.id.btn_comment);

        mListView = (ListView) findViewById(R.id.lv_friends_comment_msg);
        mListView.setOnItemClickListener(this);
        mListView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        adapter = new FriendsCommentMsgAdapter(this);
        adapter.setFriendsCommentMsgAdapterDelegate(this);
        mListView.setAdapter(adapter);

        //刷新控件的初始化以及监听
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableAutoLoadmore(false);//是否在列表滚动到底部时自动加载更多
        refreshHeard = (ClassicsHeader) findViewById(R.id.refreshLayout_Heard);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshlayout) {
                // With no earlier result there is no page info, so the refresh ends at once with a
                // no-data message instead of reloading.
                if (mPage != null) {
                    nowPage = 1;
                    loadDate();
                } else {
                    refreshlayout.finishRefresh();
                    ToastUtils.ToastShortMessage(FriendsCommentMsgActivity.this, "暂无数据..");
                }
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override public void onLoadmore(RefreshLayout refreshlayout) {
                if (mPage != null) {
                    // For example, if getPageCount() is 3 and nowPage is 3, no request is made. If
                    // nowPage is 2, it becomes 3 and page 3 is loaded.
                    if (nowPage < mPage.getPageCount()) {
                        nowPage++;
                        loadDate();
                    } else {
                        refreshlayout.finishLoadmore();
                        ToastUtils.ToastShortMessage(FriendsCommentMsgActivity.this, "无更多数据..");
                    }
                } else {
                    refreshlayout.finishLoadmore();
                    ToastUtils.ToastShortMessage(FriendsCommentMsgActivity.this, "无更多数据..");
                }
            }
        });

        // 当点击了listview中的item时隐藏编辑框
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override public boolean onTouch(View v, MotionEvent event) {
                if (ll_comment.getVisibility() == View.VISIBLE) {
                    ll_comment.setVisibility(View.GONE);
                    Utils.hideSoftKeyboard(FriendsCommentMsgActivity.this);
                    dt_comment.clearFocus();
                    dt_comment.setText("");
                }
                // Returning false leaves the touch to the ListView, so scrolling and item clicks
                // still work while the bar is being hidden.
                return false;
            }
        });

        // The reply bar starts hidden and empty; only commentComment shows it.
        ll_comment.setVisibility(View.GONE);
        dt_comment.clearFocus();
        dt_comment.setText("");
        setlineHeight = new FriendsCommentMsgAdapter.setLineHeight() {

            @Override public void setHeight(TextView textcontent, TextView imagemore) {
                int count = textcontent.getLineCount();
                int lineht = textcontent.getLineHeight();
                // The shown height is capped at six lines. With a line height of 40 and 9 lines,
                // the view is 240 tall and the more-indicator shows. With 4 lines it is 160 tall
                // and the indicator is hidden.
                if (count > 6) {
                    textcontent.setHeight(maxDescripLine * lineht);
                } else {
                    textcontent.setHeight(lineht * count);
                }
                imagemore.setVisibility(count > maxDescripLine ? View.VISIBLE : View.GONE);
            }
        };

    }

    /**
     * On every layout pass this compares the window area hidden below the visible frame, minus the
     * title height, with the reply bar's height. A larger hidden area is taken to mean the
     * keyboard is open. In that case the root scrolls so the bar's bottom edge meets the visible
     * bottom; otherwise the scroll is reset to 0.
     */
    private void controlKeyboardLayout() {
        big_LL_father1.getViewTreeObserver()
            .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override public void onGlobalLayout() {
                    Rect rect = new Rect();
                    // 获取标题栏的高度
                    int theight = layTopTitle.getHeight();
                    // 获取布局可视区域
                    big_LL_father1.getWindowVisibleDisplayFrame(rect);
                    // 获取布局不可见的高度
                    int rootInvisibleHeight =
                        big_LL_father1.getRootView().getHeight() - rect.bottom - theight;
                    // 获取评论布局的高度
                    int lheight = ll_comment.getHeight();
                    if (rootInvisibleHeight > lheight) {
                        int[] location = new int[2];
                        ll_comment.getLocationInWindow(location);
                        // 布局下对齐的高度
                        int srollHeight = (location[1] + lheight) - rect.bottom;
                        if (srollHeight > 0) {//打开键盘(评论内容框向上移动的高度)
                            big_LL_father1.scrollTo(0, srollHeight);
                        } else if (srollHeight != 0) {
                            big_LL_father1.scrollTo(0, rootInvisibleHeight);
                        }

                    } else {//关闭键盘
                        big_LL_father1.scrollTo(0, 0);
                    }
                }
            });
    }

    private void initListener() {
        btn_comment.setOnClickListener(this);
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_comment:
                // Empty input returns here before the overlay is shown, so no spinner is left
                // open.
                if (TextUtils.isEmpty(dt_comment.getEditableText().toString())) {
                    ToastUtils.ToastShortMessage(this, "请输入评论内容!");
                    return;
                }
                mSVProgressHUD.show();
                commentString = dt_comment.getEditableText().toString();
                String community_id =
                    dataList.get(mCommentMsgPosition).getCommunity().getCommunity_id();
                presenter.repalyCommunit(Integer.parseInt(community_id), commentString);
                break;
            default:
                break;
        }
    }

    // 加载消息
    private void loadDate() {
        // Every load goes through here: the first load, a refresh and a load-more. getSuccess or
        // getFail closes the overlay again.
        mSVProgressHUD.showWithStatus("加载中");
        presenter.getMsgList(nowPage);
    }

    @Override public void commentComment(int position) {
        mCommentMsgPosition = position;
        ll_comment.setVisibility(View.VISIBLE);
        dt_comment.requestFocus();
        InputMethodManager imm =
            (InputMethodManager) dt_comment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state rather than forcing it open. The bar is shown
        // and the box focused first so the keyboard attaches to the edit box.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Opens the detail screen for the tapped row's post and passes its community id as a
        // string extra.
        startActivity(new Intent(this, CommentDetailsActivity.class).putExtra("community_id",
            dataList.get(position).getCommunity().getCommunity_id()));
    }

    @Override public void getFail(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        // The refresh and load-more states show which gesture started this request. A failed
        // load-more undoes the page increment, so the same page is requested next time.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            nowPage--;
            refreshLayout.finishLoadmore();
        }
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }

    @Override public void getSuccess(List<CommentReplyValue> list, Page mPage) {
        mSVProgressHUD.dismiss();
        this.mPage = mPage;
        // A refresh replaces the list by clearing the old rows before adding the new page. A
        // load-more, or the first load, appends instead.
        if (refreshLayout.isRefreshing()) {
            dataList.clear();
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
        dataList.addAll(list);
        adapter.setDataList(dataList);
        adapter.notifyDataSetChanged();
        // Once a reply has set a row, later loads scroll back to that row so the list keeps its
        // place.
        if (mCommentMsgPosition != -1) {
            mListView.setSelection(mCommentMsgPosition);
        }
    }

    @Override public void communitySuccess() {
        mSVProgressHUD.dismiss();
        // On success the bar is hidden and the keyboard closed; the list itself is not reloaded.
        ll_comment.setVisibility(View.GONE);
        Util.hideKeyBord(this);
        ToastUtils.ToastShortMessage(this, "回复成功!");
    }
}
