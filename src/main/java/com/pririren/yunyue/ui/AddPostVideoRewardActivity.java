package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.AddPostPresenterImpl;
import com.pririren.yunyue.newview.AddPostView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

import java.util.ArrayList;

/**
 * 转发视频动态（AddPostRewardActivity 的视频版）：extras community_video_url, community_content,
 * community_forward_userid, community_forward_conid, community_type, community_url
 */
public class AddPostVideoRewardActivity extends SwipeBackActivity implements AddPostView {

    private AddPostPresenterImpl presenter;
    private SVProgressHUD mSVProgressHUD;
    private EditText et_post_reason;
    private TextView txt_position;

    private int community_type;
    private String community_video_url = "";
    private String community_content = "";
    private String community_forward_userid = "-1";
    private String community_forward_conid = "-1";
    private String community_url = "";
    private String community_address = "";
    private String longitude, latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpost2);
        if (!UserUtils.isLogin()) {
            startActivity(new Intent(this, LoginActivity.class));
        }
        presenter = new AddPostPresenterImpl(this);
        mSVProgressHUD = new SVProgressHUD(this);
        Intent intent = getIntent();
        community_type = intent.getIntExtra("community_type", 4);
        if (intent.getStringExtra("community_video_url") != null) {
            community_video_url = intent.getStringExtra("community_video_url");
        }
        if (intent.getStringExtra("community_content") != null) {
            community_content = intent.getStringExtra("community_content");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("community_forward_userid"))) {
            community_forward_userid = intent.getStringExtra("community_forward_userid");
        }
        if (!TextUtils.isEmpty(intent.getStringExtra("community_forward_conid"))) {
            community_forward_conid = intent.getStringExtra("community_forward_conid");
        }
        if (intent.getStringExtra("community_url") != null) {
            community_url = intent.getStringExtra("community_url");
        }
        initView();
    }

    private void initView() {
        setTitleText("转发");
        setRightText("发布");
        et_post_reason = (EditText) findViewById(R.id.et_post_reason);
        ((TextView) findViewById(R.id.tv_post_content)).setText(community_content);
        txt_position = (TextView) findViewById(R.id.txt_position);
        findViewById(R.id.gridview).setVisibility(View.GONE);
        findViewById(R.id.tv_range).setVisibility(View.GONE);
        findViewById(R.id.lnl_position).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AddPostVideoRewardActivity.this, SelectPositionActivity.class));
            }
        });
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                mSVProgressHUD.showWithStatus("正在发布");
                // 与 AddPostRewardActivity 相同：仅好友可见 (1)
                presenter.communityPost(community_type, community_content, community_address, Build.MODEL + Build.MANUFACTURER,
                        longitude, latitude, new ArrayList<String>(), community_video_url, community_url,
                        et_post_reason.getText().toString(), Integer.parseInt(community_forward_userid),
                        Integer.parseInt(community_forward_conid), 1);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // SelectPositionActivity hands the address back through UserUtils
        String position = UserUtils.getMapAddress();
        longitude = UserUtils.getLongitude();
        latitude = UserUtils.getLatitude();
        if (TextUtils.isEmpty(position)) {
            txt_position.setText("我的位置");
            community_address = "";
        } else {
            txt_position.setText(position);
            community_address = position;
        }
    }

    @Override
    public void publishPostSucceed() {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, "发布成功");
        finish();
    }

    @Override
    public void publishPostFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }
}
