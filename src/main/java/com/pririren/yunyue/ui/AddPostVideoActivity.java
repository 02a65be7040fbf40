package com.pririren.yunyue.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.business.values.FileUri;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.AddPostPresenterImpl;
import com.pririren.yunyue.newview.AddPostView;
import com.pririren.yunyue.utils.FileUploadOSSLogic;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

import java.io.File;
import java.util.List;

/**
 * 发布视频动态（动态类型 2）：extra videoUrl 是 AddVideoActivity 录下的视频的完整路径。
 * 视频和封面（第一帧，.jpg）上传为同名对象，名字里带封面宽高（_w宽_h高），FriendsAdapter.setVideo 据此读回。
 */
public class AddPostVideoActivity extends SwipeBackActivity implements AddPostView, View.OnClickListener {

    private AddPostPresenterImpl presenter;
    private SVProgressHUD mSVProgressHUD;
    private EditText et_post_content;
    private TextView txt_position;
    private TextView rangeTv;
    private String videoUrl;
    private String community_address = "";
    private String longitude, latitude;
    private boolean isPublic = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpost);
        videoUrl = getIntent().getStringExtra("videoUrl");
        presenter = new AddPostPresenterImpl(this);
        mSVProgressHUD = new SVProgressHUD(this);
        et_post_content = (EditText) findViewById(R.id.et_post_content);
        txt_position = (TextView) findViewById(R.id.txt_position);
        rangeTv = (TextView) findViewById(R.id.tv_range);
        findViewById(R.id.gridview).setVisibility(View.GONE);
        rangeTv.setOnClickListener(this);
        findViewById(R.id.lnl_position).setOnClickListener(this);
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                release();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lnl_position:
                startActivity(new Intent(this, SelectPositionActivity.class));
                break;
            case R.id.tv_range:
                startActivityForResult(new Intent(this, AddPostSelectActivity.class).putExtra("isPublic", isPublic), 5555);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5555 && resultCode == RESULT_OK) {
            isPublic = data.getBooleanExtra("isPublic", false);
            rangeTv.setText(isPublic ? "所有人" : "所有好友");
        }
    }

    private void release() {
        mSVProgressHUD.show();
        File video = new File(videoUrl);
        String size;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap frame;
            try {
                retriever.setDataSource(videoUrl);
                frame = ShortVideoActivity.writeCover(retriever, video);
            } finally {
                retriever.release();
            }
            size = "_w" + frame.getWidth() + "_h" + frame.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
            mSVProgressHUD.dismiss();
            ToastUtils.ToastShortMessage(this, "视频读取失败");
            return;
        }
        FileUploadOSSLogic.getInstance().upLoadFilesSameName(new File[]{video, ShortVideoActivity.cover(video)}, "temp", size, new FileUploadOSSLogic.UploadMultiFilesCallback() {
            @Override
            public void uploadFailed() {
                mSVProgressHUD.dismiss();
                ToastUtils.ToastShortMessage(AddPostVideoActivity.this, "视频上传失败");
            }

            @Override
            public void uploadSuccess(List<FileUri> fileUriList) {
                presenter.communityPost(2, et_post_content.getText().toString(), community_address,
                        Build.MODEL + Build.MANUFACTURER, longitude, latitude, null,
                        fileUriList.get(0).getUrl(), "", "", -1, -1, isPublic ? 0 : 1);
            }
        });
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
