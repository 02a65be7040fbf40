/*
 * Shows the signed-in user's received red-packet records as a paged list under a header of totals.
 * onCreate builds the views, shows a loading indicator and asks the presenter for page 1, and the
 * presenter answers through getRedEnvelopeRecordSuccess or getRedEnvelopeRecordFailure.
 * Pull-to-refresh resets pageNo to 1. Load-more advances pageNo only while it is below the page
 * count of the last kept response. pageNo and mData are shared by the pull listener and the
 * callbacks, so each response is merged according to the pageNo current when it arrives.
 */
package com.pririren.yunyue.ui;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.RedPacketOfMyAdapter;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.RedEnvelopeRecordPresenterImpl;
import com.pririren.yunyue.newvalue.RedEnvelopeRecordValue;
import com.pririren.yunyue.newview.RedEnvelopeRecordView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.CircleImageView;
import com.pririren.yunyue.widget.PullToRefreshLayout;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

public class RedPacketOfMyGrabListActivity extends SwipeBackActivity implements RedEnvelopeRecordView, View.OnClickListener {
    private ListView lv_posts;
    private Button btnNext;
    private ImageView btnLeft;
    private TextView tvTitle;
    private RedPacketOfMyAdapter redPacketAdapter;
    private PullToRefreshLayout pullToRefreshLayout;
    private View topView;
    private CircleImageView userAvatar;
    private TextView userNickName;
    private TextView userAccount;
    private TextView userGrabNum;
    private TextView userLuckyNum;

    /**
     * Page of the latest request, starting at 1; the success callback uses it to decide whether a
     * response replaces mData or extends it.
     */
    private int pageNo = 1;
    private int pageSum = 10;
    private RedEnvelopeRecordPresenterImpl presenter;
    /**
     * Accumulated result: a page-1 response replaces it and later pages append their detail lists
     * into it, so its statistics and page count come from the last page-1 response.
     */
    private RedEnvelopeRecordValue mData;
    private SVProgressHUD mSVProgressHUD;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_packet_of_my_grab_list);
        mSVProgressHUD = new SVProgressHUD(this);
        initView();
        // Shown before the first request and dismissed by whichever callback answers.
        mSVProgressHUD.showWithStatus("加载中");
        presenter = new RedEnvelopeRecordPresenterImpl(this);
        presenter.getData(pageNo);
    }

    private void initView() {
        btnLeft = ((ImageView) findViewById(R.id.btn_back));
        btnLeft.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("收到的红包");
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setVisibility(View.GONE);
        lv_posts = (ListView) findViewById(R.id.lv_posts);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.lv_posts_view);
        lv_posts.setSelector(new ColorDrawable(0));
        // The header holds the avatar, nickname and totals; it is inflated without a parent and
        // then attached to the list below.
        topView = LayoutInflater.from(this).inflate(R.layout.activity_red_packet_of_my_grab_top, null);
        userAvatar = ((CircleImageView) topView.findViewById(R.id.user_avatar));
        userNickName = ((TextView) topView.findViewById(R.id.user_nick_name));
        userAccount = ((TextView) topView.findViewById(R.id.user_receive_total_account));
        userGrabNum = ((TextView) topView.findViewById(R.id.user_receive_num));
        userLuckyNum = ((TextView) topView.findViewById(R.id.user_receive_lucky_num));
        // Passing false for isSelectable keeps the header from acting as a clickable row; it is
        // added before setAdapter is called further down.
        lv_posts.addHeaderView(topView, null, false);
        redPacketAdapter = new RedPacketOfMyAdapter(this);
        pullToRefreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Restarting at page 1 makes the success callback replace mData instead of
                // appending to it.
                pageNo = 1;
                presenter.getData(pageNo);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Example: with a page count of 3 and pageNo at 3 the test fails and the "no more
                // data" toast is shown; before any success mData is null, so loading more is
                // refused as well.
                if (mData != null && pageNo < mData.getPage().getPageCount()) {
                    pageNo++;
                    presenter.getData(pageNo);
                } else {
                    pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
                    ToastUtils.ToastShortMessage(RedPacketOfMyGrabListActivity.this, "没有更多数据了");
                }
            }
        });
        lv_posts.setAdapter(redPacketAdapter);
    }


    @Override
    public void getRedEnvelopeRecordSuccess(RedEnvelopeRecordValue data) {
        mSVProgressHUD.dismiss();
        // Ends the pull gesture's pending state before the data is merged.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
        if (pageNo == 1) {
            mData = data;
        } else {
            // Reached only for pages above 1, which onLoadMore requests only after mData has been
            // set by an earlier success.
            mData.getRedDetailList().addAll(data.getRedDetailList());
        }
        setParameter();
    }

    @Override
    public void getRedEnvelopeRecordFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
        // Rolls back the increment made in onLoadMore so the next pull asks for the same page; for
        // example, a failed page 3 leaves pageNo at 2, while page 1 is never lowered to 0.
        if (pageNo > 1) {
            pageNo--;
        }
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void setParameter() {
        if (mData != null) {
            // Avatar and nickname come from UserUtils rather than from the response, and only the
            // totals and list come from mData.
            Glide.with(this).load(UserUtils.getAvatar()).asBitmap().error(R.drawable.icon_default)
                    .placeholder(R.drawable.icon_default).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(userAvatar);
            userNickName.setText(UserUtils.getNickName());
            userAccount.setText(mData.getStatistics().getAmountMoney());
            // Appending "" turns each count into a string; passing an int to setText would be read
            // as a string resource id.
            userGrabNum.setText(mData.getStatistics().getAmountCount() + "");
            userLuckyNum.setText(mData.getStatistics().getLuckyCount() + "");
            // The adapter receives the whole accumulated list on every success, whether it was
            // page 1 or a later page.
            redPacketAdapter.setData(mData.getRedDetailList());
        }
    }
}
