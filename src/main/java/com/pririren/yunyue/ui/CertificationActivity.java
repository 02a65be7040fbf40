/*
 * Handles identity verification by photo. On create, the screen asks the presenter for the current
 * verification record, and getVerificationSuccess shows the stored image and sets the views for
 * the status code. The capture button opens the camera picker under request code 100.
 * onActivityResult previews the first photo and uploads it to the user_certificate folder. On
 * upload success, the file URI is submitted for review, and the presenter's callbacks report the
 * result.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnorel.ImagePicker;
import com.ralnorel.bean.ImageItemT;
import com.ralnorel.ui.ImageGridActivity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.values.FileUri;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.CertificationPresenterImpl;
import com.pririren.yunyue.newvalue.VerificationValue;
import com.pririren.yunyue.newview.CertificationView;
import com.pririren.yunyue.utils.FilesUploadLogic;
import com.pririren.yunyue.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 认证页面
 */
public class CertificationActivity extends SwipeBackActivity implements CertificationView {
    private ImageView imageview, status_iv, gather_iv;
    private ImagePicker imagePicker;
    private ArrayList<ImageItemT> images = new ArrayList<>();
    private CertificationPresenterImpl presenter;
    private TextView reminders_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification);
        imagePicker = ImagePicker.getInstance();
        // Crop is turned off, so the camera photo is used as taken.
        imagePicker.setCrop(false);
        imageview = (ImageView) findViewById(R.id.imageview);
        status_iv = (ImageView) findViewById(R.id.status_iv);
        reminders_tv = (TextView) findViewById(R.id.reminders_tv);
        gather_iv = (ImageView) findViewById(R.id.gather_iv);
        gather_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent takePhotoIntent = new Intent(CertificationActivity.this, ImageGridActivity.class);
                takePhotoIntent.putExtra(ImageGridActivity.EXTRA_TAKE, true); // 是否是直接打开相机
                // Request code 100 is the one onActivityResult handles.
                startActivityForResult(takePhotoIntent, 100);
            }
        });
        presenter = new CertificationPresenterImpl(this);
        // Fetches the current verification record, so the screen opens in the state the server
        // reports.
        presenter.getVerification();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                if (data != null) {
                    images = (ArrayList<ImageItemT>) data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS);
                    // The upload starts from the first item's path. The same local file is shown
                    // at once as a preview, without waiting for the upload.
                    upOssImg(new File(images.get(0).path));
                    Glide.with(this).load(images.get(0).path)
                            .asBitmap()
                            .error(R.mipmap.icon_attestation_picture)
                            .placeholder(R.mipmap.icon_attestation_picture)
                            .into(imageview);
                } else {
                    return;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 上传图片
     */
    private void upOssImg(File file) {
        FilesUploadLogic.getInstance().uploadFile(file, "user_certificate", new FilesUploadLogic.UploadFileCallback() {
            @Override
            public void uploadFailed(String errormsg) {
                ToastUtils.toastError("上传图片失败");
            }

            @Override
            public void uploadSuccess(FileUri uri) {
                // The uploaded file's URI is what gets submitted for review. uploadingImgSuccess
                // or uploadingImgFailure reports the outcome.
                String picUrl = uri.getUri();
                presenter.postSecurityVerification(picUrl);
            }
        });
    }

    /**
     * 上传认证信息成功
     */
    @Override
    public void uploadingImgSuccess() {
        ToastUtils.toastError("上传图片成功");
        // Puts the screen into the same pending state that status 1 produces in
        // getVerificationSuccess.
        status_iv.setVisibility(View.GONE);
        reminders_tv.setText("拍摄成功，等待审核…");
        gather_iv.setVisibility(View.GONE);
    }

    /**
     * 上传认证信息失败
     */
    @Override
    public void uploadingImgFailure(ErrorValue errorValue) {
        ToastUtils.toastError("上传图片失败");
    }

    /**
     * 获取我的认证信息成功
     */
    @Override
    public void getVerificationSuccess(VerificationValue value) {
        Glide.with(this).load(value.getImg_url())
                .asBitmap()
                .error(R.mipmap.icon_attestation_picture)
                .placeholder(R.mipmap.icon_attestation_picture)
                .into(imageview);
        // Status 1 shows the pending message and hides the capture button. Status 2 shows the
        // success icon and hides both the reminder and the button. Status 9 shows the failure
        // icon, the reject reason and a retake image on the button. Any other or null status
        // leaves the layout as inflated.
        if (value != null && value.getStatus() != null) {
            if (value.getStatus().equals("1")) {
                status_iv.setVisibility(View.GONE);
                reminders_tv.setText("拍摄成功，等待审核…");
                gather_iv.setVisibility(View.GONE);
            } else if (value.getStatus().equals("2")) {
                status_iv.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_succeed_2));
                reminders_tv.setVisibility(View.GONE);
                gather_iv.setVisibility(View.GONE);
            } else if (value.getStatus().equals("9")) {
                status_iv.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_failure_2));
                reminders_tv.setText("失败原因：" + value.getReject_info());
                gather_iv.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_rephotography_bt));
            }
        }
    }

    /**
     * 获取我的认证信息失败
     */
    @Override
    public void getVerificationFailure(ErrorValue errorValue) {
        ToastUtils.toastError(errorValue.getMessage());
    }
}
