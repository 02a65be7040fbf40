/*
 * Collects a group name, an introduction, an optional avatar image and an invite-permission
 * checkbox, then creates the group through NewGroupPresenterImpl. If an image was picked, it is
 * uploaded with FileUploadOSSLogic first and its URL is sent as the logo. The submit button only
 * creates the group. The title's right button opens ContactChooseActivity, and its result creates
 * the group and then invites the chosen contacts. The presenter reports back through the
 * NewGroupView callbacks, where submittype decides whether to invite or to finish. The progress
 * HUD is shown before each network call and dismissed in the failure or final success callbacks.
 */
package com.pririren.yunyue.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralnorel.ImagePicker;
import com.ralnorel.ui.ImageGridActivity;
import com.ralnorel.bean.ImageItemT;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.values.FileUri;
import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.chat.value.GroupValue;
import com.pririren.yunyue.db.GroupDbOper;
import com.pririren.yunyue.newpresenter.NewGroupPresenterImpl;
import com.pririren.yunyue.newvalue.GroupListRefreshValue;
import com.pririren.yunyue.newview.NewGroupView;
import com.pririren.yunyue.utils.FileUploadOSSLogic;
import com.pririren.yunyue.utils.GlideImageLoader;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.BottomPopupWindows;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.widget.CommonTitle;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NewGroupActivity extends SwipeBackActivity implements View.OnClickListener ,NewGroupView {
    private EditText groupNameEditText;
    private EditText aboutEdit;
    TextView numberTv;
    private CheckBox checkBox;
      TextView submitTv;
        ImageView groupImg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_new_group);
        // The presenter must exist before initView, because the listeners registered there call
        // it.
        presenter=new NewGroupPresenterImpl(this);
        // ImagePicker is obtained with getInstance, so these settings (crop, rectangle save, no
        // camera, select limit 1) are applied to that shared picker.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(true);
        imagePicker.setSaveRectangle(true);
        imagePicker.setShowCamera(false);
        imagePicker.setSelectLimit(1);
        initView();
    }
    private List<ContactValue> selectContactList = new ArrayList<>();
    private SVProgressHUD progressHUD;
    private NewGroupPresenterImpl presenter;
    private ImagePicker imagePicker;
    /**
     * Stays 0 until createSuccess stores the server id, so a non-zero value means the group
     * already exists and later taps must not create it again.
     */
    private int groupId;
    private ArrayList<ImageItemT> imageAll=new ArrayList<>();
    /**
     * Records which button started the flow: true for submit (create, then finish), false for the
     * title button (create, then invite). createSuccess reads it.
     */
    private boolean submittype=false;
    private  void initView(){
        progressHUD=new SVProgressHUD(this);
        numberTv=(TextView) findViewById(R.id.number_tv);
        submitTv=(TextView)findViewById(R.id.submit_tv);
        submitTv.setOnClickListener(this);
        groupImg=(ImageView)findViewById(R.id.group_img);
        groupImg.setOnClickListener(this);
        groupNameEditText = (EditText) findViewById(R.id.edit_group_name);
        aboutEdit = (EditText) findViewById(R.id.edit_group_introduction);
        checkBox= (CheckBox) findViewById(R.id.cb_member_inviter);
        commonTitle= (CommonTitle) findViewById(R.id.commonTitle);
        commonTitle.setRightText("邀请好友");
        commonTitle.setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override
            public void onBtnRightClick() {
                // Reset before validating, so a creation started from this button ends in
                // inviteUserList.
                submittype=false;
                if (judgement()){
                    // When an earlier creation succeeded but the invite failed, this retries only
                    // the invite with the last chosen contacts instead of creating a second group.
                    if(groupId!=0){
                        presenter.inviteUserList(groupId,selectContactList);
                    }else{
                        // Request code 0 is the one onActivityResult treats as the contact-chooser
                        // result. The current selection goes along as a Serializable extra.
                        startActivityForResult(new Intent(NewGroupActivity.this, ContactChooseActivity.class).putExtra("type",2).putExtra("selectList", (Serializable) selectContactList), 0);
                    }
                }
            }
        });
        aboutEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the length against the 100-character limit that judgement enforces. For
                // example, 37 characters gives "37/100". Typing past 100 is not blocked here.
                numberTv.setText(editable.toString().length()+"/"+"100");
            }
        });
    }
    CommonTitle commonTitle;

    /**
     * The checks run in order and toSend becomes true only in the last branch. A name containing
     * the reserved phrase is cleared. An empty name, or one outside 2 to 10 characters, fails:
     * "ab" passes, while "a" and an 11-character name fail. An empty introduction always passes,
     * and one of 101 characters fails.
     */
    private boolean judgement(){
        boolean toSend = false;
        String groupName =groupNameEditText.getText().toString();
        String groupAbout = aboutEdit.getText().toString();
        if (groupName.contains("示例品牌官方")){
            ToastUtils.toastError(getResources().getString(R.string.Group_name_have));
            groupNameEditText.setText("");
        }else if (TextUtils.isEmpty(groupName)) {
            ToastUtils.toastError("群名称不能为空");
        } else if (groupName.length() > 10||groupName.length()<2) {
            ToastUtils.toastError("群名称长度不符");
        }else if (TextUtils.isEmpty(groupAbout)||groupAbout.length() <=100) {
           toSend = true;
        }else
            ToastUtils.toastError("群简介内容过长");
            return toSend;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
       // The contact chooser answers with RESULT_OK, while the image picker answers with its own
       // RESULT_CODE_ITEMS. That code picks the branch.
       if(resultCode== Activity.RESULT_OK){
            if(requestCode==0){
                List<ContactValue> contactValueList = (List<ContactValue>) data.getSerializableExtra("contactList");
                // The list is cleared before refilling. If the chooser returns null or an empty
                // list, the group is still created, with nothing to invite.
                selectContactList.clear();
                if (contactValueList != null && contactValueList.size()!= 0){
                    selectContactList.addAll(contactValueList);
                }
                progressHUD.show();
                // With no image there is nothing to upload, so the logo URL is passed as an empty
                // string.
                if(imageAll.size()==0)
                    presenter.createGroup(groupNameEditText.getText().toString(),aboutEdit.getText().toString(),"",checkBox.isChecked()?1:0);
                else submitToOSS();
            }
        }else if(resultCode == ImageGridActivity.RESULT_CODE_ITEMS){
           // Request codes 100 and 101 are handled the same way. Each replaces imageAll with the
           // picker's result list.
           if (data != null && requestCode == 100) {
               imageAll = (ArrayList<ImageItemT>) data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS);
           } else if(data != null && requestCode == 101){
               imageAll = (ArrayList<ImageItemT>) data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS);
           }
            // Previews the first selected image in the avatar view, using the add icon while it
            // loads and if loading fails.
            Glide.with(NewGroupActivity.this)
                    .load(imageAll.get(0).path)
                    .asBitmap()       //强制Glide返回一个Bitmap对象
                    .error(R.mipmap.icon_add2)
                    .placeholder(R.mipmap.icon_add2)
                    .into(groupImg);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.group_img:
                new BottomPopupWindows(this,groupImg,null);
                break;
            case R.id.submit_tv:
                submittype=true;
                // When the group already exists, submit only closes the screen and skips both
                // validation and creation.
                if(groupId!=0){
                    ToastUtils.toastError("创建成功！");
                    finish();
                }else if (judgement()){
                    progressHUD.show();
                    if(imageAll.size()==0)
                        presenter.createGroup(groupNameEditText.getText().toString(),aboutEdit.getText().toString(),"",checkBox.isChecked()?1:0);
                    else submitToOSS();
                }

                break;
        }
    }

    @Override
    public void createSuccess(int groupId,String imgurl) {
        this.groupId=groupId;
        GroupValue groupValue=new GroupValue();
        groupValue.setGroup_about(aboutEdit.getText().toString());//群简介
        groupValue.setGroup_logo(imgurl);//群logo
        groupValue.setGroup_id(groupId);//群id
        groupValue.setGroup_name(groupNameEditText.getText().toString());//群名称
        GroupDbOper.getInstance().saveOrUpdate(groupValue);//保存群到本地数据库
        EventBus.getDefault().post(new GroupListRefreshValue());
        if(!submittype)
        {
            // The HUD stays visible here, because inviteFriendsSuccess or inviteFriendsFailed
            // dismisses it.
            presenter.inviteUserList(groupId,selectContactList);
        }else
        {
            ToastUtils.toastError("创建成功！");
            progressHUD.dismiss();
            finish();
        }
    }

    @Override
    public void createFailed(ErrorValue errorValue) {
        // groupId is left unchanged, so the user can correct the input and submit again.
        progressHUD.dismiss();
        ToastUtils.toastError(errorValue.getMessage());
    }

    @Override
    public void inviteFriendsSuccess(int groupId, List<ContactValue> mList) {
        ToastUtils.toastError("创建成功！");
        progressHUD.dismiss();
        finish();
    }

    @Override
    public void inviteFriendsFailed(ErrorValue errorValue) {
        // groupId is already set at this point, so the title button's next tap retries only the
        // invite.
        progressHUD.dismiss();
        ToastUtils.toastError(errorValue.getMessage());
    }
    private void submitToOSS()
    {
        // Turns each picked path into a File, in picker order, and uploads them all to the "temp"
        // location.
        File[] files = new File[imageAll.size()];
        for (int i = 0; i < imageAll.size(); i++) {
            File file = new File(imageAll.get(i).path);
            files[i] = file;
        }
        FileUploadOSSLogic.getInstance().upLoadFilesRecursive(files, "temp", new FileUploadOSSLogic.UploadMultiFilesCallback() {
            @Override
            public void uploadSuccess(List<FileUri> fileUriList) {
                List<String> list=new ArrayList<>();
                for (int i = 0; i < fileUriList.size(); i++) {
                    list.add(fileUriList.get(i).getUrl());
                }
                // Only the first uploaded URL becomes the group logo. An empty result list falls
                // back to "".
                presenter.createGroup(groupNameEditText.getText().toString(),aboutEdit.getText().toString(),list.size()==0?"":list.get(0),checkBox.isChecked()?1:0);

            }
            @Override
            public void uploadFailed() {
                // The upload failed before creation, so groupId stays 0 and a later tap runs the
                // whole flow again.
                progressHUD.dismiss();
                ToastUtils.ToastShortMessage(NewGroupActivity.this, "图片上传失败");
            }
        });
    }
}
