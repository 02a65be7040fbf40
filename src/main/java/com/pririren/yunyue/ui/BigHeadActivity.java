/*
 * Shows a user's or group's avatar full size and lets it be replaced. The image URL, title, type,
 * group id and user id arrive as intent extras. The right title icon opens chooseNewHead, which
 * starts the picker under request code 100. onActivityResult passes the first picked path to
 * submitToOSS, which uploads it. On upload success, the returned URL is stored in newUrl and the
 * presenter is asked to change the user or group avatar. The presenter's success and failure
 * callbacks then dismiss the progress HUD, store and show newUrl, or toast the error.
 */
package com.pririren.yunyue.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.ralnorel.ImagePicker;
import com.ralnorel.bean.ImageItemT;
import com.ralnorel.ui.ImageGridActivity;
import com.ralnorel.view.CropImageView;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.values.FileUri;
import com.pririren.yunyue.chat.util.RongCloudUtils;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.chat.value.GroupValue;
import com.pririren.yunyue.db.GroupDbOper;
import com.pririren.yunyue.newpresenter.EditUserAvatarPresenterImpl;
import com.pririren.yunyue.newvalue.GroupInfoRefreshValue;
import com.pririren.yunyue.newview.EditUserAvatarView;
import com.pririren.yunyue.utils.FileUploadOSSLogic;
import com.pririren.yunyue.utils.GlideImageLoader;
import com.pririren.yunyue.utils.ImageUtils;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.photoView.EasePhotoView;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.widget.OnCommonTitleImgRightClick;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 看大头像界面
 */
public class BigHeadActivity extends SwipeBackActivity implements EditUserAvatarView{
    private EasePhotoView bigHeadImg;// 大头像
    private String oldUrl;// 头像Url
    private String title ;//标题
    /**
     * type selects the subject: 1 is a user avatar and 2 is a group avatar. type, groupId and
     * userId all default to -1 when the intent lacks them.
     */
    private int type,groupId,userId;
    private ArrayList<ImageItemT> images = new ArrayList<>();
    private ImagePicker imagePicker;
    /**
     * Set in uploadSuccess before the presenter is called. Both success callbacks read it again to
     * store and display the new avatar.
     */
    private String newUrl;
    private EditUserAvatarPresenterImpl editUserAvatarPresenter;
    private SVProgressHUD mSVProgressHUD;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_head);
        mSVProgressHUD=new SVProgressHUD(this);
        editUserAvatarPresenter=new EditUserAvatarPresenterImpl(this);
        // Configures the picker for one cropped, rectangular image: an 800 by 800 pixel crop frame
        // saved as a 1000 by 1000 pixel file, with the camera tile hidden from the grid.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(true);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);//裁剪框的形状
        imagePicker.setFocusWidth(800);                            //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(800);//裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1000);                              //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1000);//保存文件的高度。单位像素
        imagePicker.setShowCamera(false);
        type = getIntent().getIntExtra("type", -1);
        oldUrl = getIntent().getStringExtra("oldUrl");
        title = getIntent().getStringExtra("title");
        groupId = getIntent().getIntExtra("groupId",-1);
        userId = getIntent().getIntExtra("userId",-1);
        initView();
        // initView must run first because it assigns bigHeadImg, which setParameter loads the
        // image into.
        setParameter();
    }

    private void initView() {
        setTitleText(title);
        // The edit icon is set only for the viewer's own avatar (type 1 with a matching userId) or
        // for any group avatar (type 2). The click listener below is registered in every case.
        if(type==1){
            if(userId==UserUtils.getUserId()){
                setRightDrawable(getResources().getDrawable(R.drawable.detailed));
            }
        }else if(type==2){
            setRightDrawable(getResources().getDrawable(R.drawable.detailed));
        }
        setOnCommonTitleImgRightClick(new OnCommonTitleImgRightClick() {
            @Override
            public void onImgRightClick() {
                chooseNewHead();
            }
        });
        bigHeadImg = (EasePhotoView) findViewById(R.id.activity_big_head_img);
    }

    private void setParameter() {
        // Shows icon_default while loading and again if oldUrl fails to load.
        Glide.with(this).load(oldUrl)
                .error(R.drawable.icon_default)
                .placeholder(R.drawable.icon_default)
                .into(bigHeadImg);
    }
    /**
     * 选择头像
     */
    private void chooseNewHead() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] items = {"拍照","相册选取", "取消"};
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Indices follow the items array. 0 opens the picker straight into the camera, 1
                // opens the gallery grid, and 2 (cancel) only closes the dialog. Both picker paths
                // use request code 100, which onActivityResult handles.
                switch (which) {
                    case 0:// 拍照
                        Intent takePhotoIntent = new Intent(BigHeadActivity.this, ImageGridActivity.class);
                        takePhotoIntent.putExtra(ImageGridActivity.EXTRA_TAKE, true); // 是否是直接打开相机
                        startActivityForResult(takePhotoIntent, 100);
                        break;
                    case 1:// 相册选取
                        Intent galleryIntent = new Intent(BigHeadActivity.this, ImageGridActivity.class);
                        startActivityForResult(galleryIntent, 100);
                        break;
                    default:
                        break;
                }
            }
        });
        builder.setCancelable(true);
        builder.show();

    }

    /**
     * 提交到阿里云
     */
    private void submitToOSS(String main_pic) {
        // The HUD stays up until uploadFailed or one of the four presenter callbacks dismisses it.
        mSVProgressHUD.show();
        // The picked path is first passed through ImageUtils.saveBitmap, and the file it returns
        // is uploaded to the temp folder.
        FileUploadOSSLogic.getInstance().uploadFile(ImageUtils.saveBitmap(this, main_pic), "temp", new FileUploadOSSLogic.UploadFileCallback() {
            @Override
            public void uploadFailed() {
                mSVProgressHUD.dismiss();
            }

            @Override
            public void uploadSuccess(FileUri uri) {
                newUrl = uri.getUrl();
                // The upload result is routed by type. For any type other than 1 or 2, no
                // presenter call is made.
                if(type == 2){
                    editUserAvatarPresenter.editGroupAvatar(groupId, newUrl);
                }else if(type == 1){
                    editUserAvatarPresenter.editUserAvatar(newUrl);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 100:
                // A null intent returns before super.onActivityResult is reached. Otherwise only
                // the first selected item is uploaded, which matches the single-select mode set in
                // onCreate.
                if (data != null) {
                    images = (ArrayList<ImageItemT>) data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS);
                    submitToOSS(images.get(0).path);
                } else {
                    return;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void editUserAvatarSuccess() {
        mSVProgressHUD.dismiss();
        // Stores the new avatar locally and refreshes the chat library's cached info for the
        // current user, then reloads the large image from newUrl.
        UserUtils.setAvatar(newUrl);
        RongIM.getInstance().refreshUserInfoCache(RongCloudUtils.getUserInfo(UserUtils.getUserId()));
        ToastUtils.toastError("修改成功");
        Glide.with(this).load(newUrl)
                .error(R.drawable.icon_default)
                .placeholder(R.drawable.icon_default)
                .into(bigHeadImg);
    }

    @Override
    public void editUserAvatarFail(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void editGroupAvatarSuccess() {
        mSVProgressHUD.dismiss();
        ToastUtils.toastError("修改成功");
        // The local group row is updated first, so the getGroupById lookup below reads the new
        // logo.
        GroupDbOper.getInstance().updateGroupLogo(groupId ,newUrl);
        EventBus.getDefault().post(new GroupInfoRefreshValue(groupId));
        GroupValue groupValue = GroupDbOper.getInstance().getGroupById(groupId);
        // The image is reloaded, and a RESULT_OK intent carrying groupAvatar is returned, only
        // when the group exists locally. Otherwise the caller gets no result data.
        if(groupValue != null){
            Glide.with(this).load(newUrl)
                    .error(R.drawable.icon_default)
                    .placeholder(R.drawable.icon_default)
                    .into(bigHeadImg);
            Intent intent = new Intent();
            intent.putExtra("groupAvatar",newUrl);
            setResult(RESULT_OK,intent);
        }
    }

    @Override
    public void editGroupAvatarFail(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.toastError(errorValue.getMessage());
    }
}
