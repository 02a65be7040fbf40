/*
 * Lets the user set a chat background from a preset screen, the gallery or the camera, and applies
 * it through BgSelecterPresenterImpl to all chats, one friend or one group. The scope comes from
 * the launching Intent: a non-empty "all" extra comes first, then a friendId other than -1, then a
 * groupId other than -1. A preset returns a URL directly; a gallery or camera image is first
 * uploaded with FileUploadOSSLogic, and the returned URL is used. newPath holds that URL so the
 * success callbacks can store it locally and post a ConversationBgRefreshValue.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnorel.ImagePicker;
import com.ralnorel.bean.ImageItemT;
import com.ralnorel.ui.ImageGridActivity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.values.FileUri;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.db.ContactDbOper;
import com.pririren.yunyue.db.GroupSetDbOper;
import com.pririren.yunyue.newpresenter.BgSelecterPresenterImpl;
import com.pririren.yunyue.newvalue.ConversationBgRefreshValue;
import com.pririren.yunyue.newview.BgSelecterView;
import com.pririren.yunyue.utils.FileUploadOSSLogic;
import com.pririren.yunyue.utils.GlideImageLoader;
import com.pririren.yunyue.utils.ImageUtils;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * BgSelecterActivity
 * [ 设置聊天界面背景界面 ]
 *
 */

public class BgSelecterActivity extends SwipeBackActivity implements View.OnClickListener,BgSelecterView{

    /**
     * Shared picker instance; onCreate sets it to single image, no camera tile and no cropping
     * before any picker screen opens.
     */
    private ImagePicker imagePicker;

    private RelativeLayout relone;
    private RelativeLayout reltwo;
    private RelativeLayout relthree;
    private ArrayList<ImageItemT> images = new ArrayList<>();
    private BgSelecterPresenterImpl presenter;
    /**
     * URL sent with the latest request; the success callbacks save this same value, so it must be
     * set before the presenter is called.
     */
    private String newPath = "";
    private SVProgressHUD mSVProgressHUD;
    private String all = "";
    /**
     * Each is -1 when its extra is absent, which the scope checks treat as not set.
     */
    private int friendId,groupId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bgchat_selecter);
        getIntetData();
        imagePicker = ImagePicker.getInstance();
        imagePicker.setShowCamera(false);
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(false);
        imagePicker.setImageLoader(new GlideImageLoader());
        mSVProgressHUD = new SVProgressHUD(this);
        presenter = new BgSelecterPresenterImpl(this);
        initviews();
    }

    private void getIntetData(){
        Intent intent = getIntent();
        all = intent.getStringExtra("all");
        friendId = intent.getIntExtra("friendId",-1);
        groupId = intent.getIntExtra("groupId",-1);
    }

    private void initviews() {
        relone = (RelativeLayout) findViewById(R.id.layout_selectbg);
        relone.setOnClickListener(this);
        reltwo = (RelativeLayout) findViewById(R.id.layout_two);
        reltwo.setOnClickListener(this);

        relthree = (RelativeLayout) findViewById(R.id.layout_three);
        relthree.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.layout_selectbg:
                Intent intent = new Intent(this,ChatBackgroudActivity.class);
                // Request 111: the preset screen returns the chosen image as a "url" extra.
                startActivityForResult(intent,111);
                break;
            case R.id.layout_three:
                Intent intent1 = new Intent(this, ImageGridActivity.class);
                // Uses the gallery's request code; EXTRA_TAKE opens the camera, and both results
                // go through the upload path.
                intent1.putExtra(ImageGridActivity.EXTRA_TAKE, true);
                startActivityForResult(intent1, 100);
                break;
            case R.id.layout_two:
                Intent intent2 = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent2,100);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that carries no Intent is ignored.
        if (data != null) {
            switch (requestCode) {
                case 100:
                    images = (ArrayList<ImageItemT>) data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS);
                    // Only the first item is used, which matches the single mode set in onCreate.
                    submitToOSS(images.get(0).path);
                    break;
                case 111:
                    newPath = data.getStringExtra("url");
                    // Same scope order as uploadSuccess; if no scope is set, control falls into
                    // default and no request is sent.
                    if (!TextUtils.isEmpty(all)) {
                        presenter.setAllChatBg(newPath);
                        break;
                    }
                    if (friendId != -1) {
                        presenter.setFriendChatBg(friendId,newPath);
                        break;
                    }
                    if (groupId != -1){
                        presenter.setGroupChatBg(groupId,newPath);
                        break;
                    }
                default:
                    break;
            }
        }

    }
    private void submitToOSS(final String main_pic) {
        // After a successful upload the HUD stays up until a presenter callback dismisses it.
        mSVProgressHUD.show();
        FileUploadOSSLogic.getInstance().uploadFile(ImageUtils.saveBitmap(BgSelecterActivity.this, main_pic), "attract_investment", new FileUploadOSSLogic.UploadFileCallback() {
            @Override
            public void uploadFailed() {
                mSVProgressHUD.dismiss();
            }

            @Override
            public void uploadSuccess(FileUri uri) {
                // The uploaded file's URL becomes the background for the presenter call and for
                // local storage afterwards.
                newPath = uri.getUrl();
                if (!TextUtils.isEmpty(all)){
                    presenter.setAllChatBg(newPath);
                }else {
                    if (friendId != -1){
                        presenter.setFriendChatBg(friendId,newPath);
                    }else if (groupId != -1){
                        presenter.setGroupChatBg(groupId,newPath);
                    }
                }
            }
        });
    }
    @Override
    public void setAllChatBgSuccess() {
        mSVProgressHUD.dismiss();
        ToastUtils.toastError("设置成功！");
        UserUtils.setAllChatBackGround(newPath);
        finish();
    }

    @Override
    public void setAllChatBgFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void setFriendChatBgSuccess() {
        mSVProgressHUD.dismiss();
        // The contact row is updated before the event is posted; the event carries both ids, and
        // the one not set is -1.
        ContactDbOper.getInstance().updateBackground(friendId, newPath);
        EventBus.getDefault().post(
                new ConversationBgRefreshValue(friendId,groupId));
        ToastUtils.ToastShortMessage(this, "设置背景成功");
    }

    @Override
    public void setFriendChatBgFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }

    @Override
    public void setGroupChatBgSuccess() {
        mSVProgressHUD.dismiss();
        // Same steps as the friend path, but the URL is stored on the group's settings row.
        GroupSetDbOper.getInstance().updateGroupBg(groupId,newPath);
        EventBus.getDefault().post(
                new ConversationBgRefreshValue(friendId,groupId));
        ToastUtils.ToastShortMessage(this, "设置背景成功");
    }

    @Override
    public void setGroupChatBgFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }
}
