/*
 * Composes and publishes a community post made of text, an optional ordered grid of images, a
 * location and a visibility choice. Images live in imageAll, which is shared with the drag-sort
 * grid adapter. Taps on the grid open a picker popup or an image editor, and their results come
 * back through onActivityResult, which replaces, appends to or patches that list. The title bar's
 * right button runs release. With images, release first uploads the files to OSS and then posts
 * the returned URLs through the presenter; without images, it posts the text straight away. The
 * presenter's success callback clears the compress directory and closes the screen.
 */
package com.pririren.yunyue.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.ralnorel.ImagePicker;
import com.ralnorel.bean.ImageItemT;
import com.ralnorel.ui.ImageGridActivity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.ImageShowAdapter;
import com.pririren.yunyue.business.values.FileUri;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.dgsort.DragSortGridView;
import com.pririren.yunyue.newpresenter.AddPostPresenterImpl;
import com.pririren.yunyue.newview.AddPostView;
import com.pririren.yunyue.utils.FileUploadOSSLogic;
import com.pririren.yunyue.utils.GlideImageLoader;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.utils.FileUtil;
import com.lq.commen.widget.OnCommonTitleBtnRightClick;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @描述： 发现页面 发布帖子
 */
@SuppressLint("NewApi")
public class AddPostActivity extends SwipeBackActivity implements AddPostView, View.OnClickListener,AdapterView.OnItemClickListener {

    private static final int TAKE_PICTURE = 0x000000;
    private final static int ADDPOST_REQUEST_CODE = 3;
    public ViewGroup.LayoutParams params;
    public ArrayList<String> stringList = new ArrayList<>();
    private final int REQUEST_IMAGE = 1001;
    private final int REQUEST_POSITION = 1002;
    private String community_forward_userid = "";
    /**
     * 社区id
     */
    private String community_forward_conid = "";
    /**
     * 转发说明
     */
    private String community_reason = "";
    /**
     * 社区帖子内容链接
     */
    private String community_url = "";
    private ImagePicker imagePicker;
    /**
     * Holds only the most recent batch returned by the camera path; imageAll is the list the grid
     * shows and that gets uploaded.
     */
    private ArrayList<ImageItemT> images = new ArrayList<>();
    private ArrayList<ImageItemT> imageAll = new ArrayList<>();
    private List<String> smallPath = new ArrayList<>();
    private int maxImgCount = 9;
    private AddPostPresenterImpl presenter;
    private EditText et_post_content;
    private String community_content = ""; //发布帖子的内容
    private String community_address = ""; //地址
    private DragSortGridView mGridView;
    private ImageShowAdapter sAdapter;
    private String community_phone_type = "";
    private boolean isPublic = true;
    private TextView rangeTv;
    private SVProgressHUD mSVProgressHUD;
    /**
     * filePath and filePosition remember which grid item was sent to the editor, so the editor's
     * result can be written back to the same index.
     */
    private String filePath;//图片路劲
    private File outputFile;
    private int filePosition;//第几张图片
    private PopupWindows popunWin;
    /*** 地理位置 */
    private LinearLayout lnl_position;
    private TextView txt_position;
    private String latitude; //纬度
    private String longitude; //经度

    private int community_type; //动态类型
    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_addpost);
        // The picker is set to multi-select, with no cropping and no camera tile in the grid;
        // taking a photo is asked for separately through EXTRA_TAKE in the popup.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(true);
        imagePicker.setCrop(false);
        imagePicker.setShowCamera(false);
        if (community_url == null) {
            community_url = "";
        }
        mSVProgressHUD = new SVProgressHUD(this);
        initView();
        initEvent();
        presenter = new AddPostPresenterImpl(this);
    }

    private void initView() {
        txt_position=(TextView) findViewById(R.id.txt_position);
        et_post_content = (EditText) findViewById(R.id.et_post_content);
        lnl_position = (LinearLayout) findViewById(R.id.lnl_position);
        mGridView = (DragSortGridView) this.findViewById(R.id.gridview);
        mGridView.setAppearingDrawable(R.drawable.appearing);
        mGridView.setDisappearingDrawable(R.drawable.disappearing);
        mGridView.setSelector(new ColorDrawable(0));
        // The adapter receives the same imageAll reference, but onActivityResult may swap in a new
        // list, so every change is also pushed through setData.
        sAdapter = new ImageShowAdapter(this, imageAll, imagePicker);
        mGridView.setAdapter(sAdapter);
        mGridView.setOnItemClickListener(this);
        rangeTv = (TextView) findViewById(R.id.tv_range);
        rangeTv.setOnClickListener(this);
        lnl_position.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reread each time the screen comes to the front, so the address and coordinates shown and
        // posted are refreshed after returning from any launched screen. An empty stored address
        // shows a placeholder and posts an empty address.
        String position= UserUtils.getMapAddress();
        longitude =  UserUtils.getLongitude();
        latitude= UserUtils.getLatitude();
        if (TextUtils.isEmpty(position)){
        txt_position.setText("我的位置");
            community_address="";
        }else {
            txt_position.setText(position);
            community_address=position;
        }
    }

    /**
     * ---------------------------照片修改初始化-----------------------------------------------------------------------------------------
     **/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position one past the last image is the add cell, which opens the camera/album popup
        // instead of the editor.
        if (position == getDataSize()) {
            popunWin = new PopupWindows(this, mGridView);
        } else {
            filePosition = position;
            filePath = imageAll.get(position).path;
            // Takes the text after the last dot: "/sd/a.jpg" gives "jpg". A path with no dot
            // yields the whole path, since lastIndexOf returns -1 and substring(0) is used. The
            // comparison is case-sensitive, so only a lower-case "gif" skips the editor.
            String fefixName = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
            if (!fefixName.equals("gif")) {
                Intent intent = new Intent(this, EidtImageViewActivity.class);
                intent.putExtra("filePath", filePath);
                // A fresh output file is created for each edit and its path handed to the editor;
                // the result later comes back in the "filePath" extra of the returned intent.
                outputFile = FileUtil.genEditFile();
                intent.putExtra("extra_output", outputFile.getAbsolutePath());
                // 跳转页面
                startActivityForResult(intent, 99);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the picker is launched here; the new location is picked up when onResume
            // rereads the stored address and coordinates.
            case R.id.lnl_position: //地理位置
                Intent intent = new Intent();
                intent.setClass(this, SelectPositionActivity.class);
                startActivityForResult(intent, REQUEST_POSITION);
                break;

            case R.id.tv_range:
                // The current isPublic value is passed along so the selection screen can show it;
                // the answer returns under request code 5555.
                startActivityForResult(new Intent(this, AddPostSelectActivity.class).putExtra("isPublic",isPublic),5555);
                break;
        }
    }
    private void initEvent() {
        setOnCommonTitleRightClick(new OnCommonTitleBtnRightClick() {
            @Override public void onBtnRightClick() {
                release();
            }
        });
    }

    /**
     * Treats a null image list as empty, so the add cell sits at position 0.
     */
    private int getDataSize() {
        return imageAll == null ? 0 : imageAll.size();
    }

    public String getString(String s) {
        String path = null;
        if (s == null) {
            path = "";
        } else {
            for (int i = s.length() - 1; i > 0; i--) {
                char c = s.charAt(i);
            }
        }
        return path;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The edited file's path replaces the path of the item at filePosition, keeping the image
        // at its place in the order.
        if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
            filePath = data.getExtras().getString("filePath");
            imageAll.get(filePosition).path = filePath;
             sAdapter.setData(imageAll);
            filePath = "";
        }else if(resultCode == ImageGridActivity.RESULT_CODE_ITEMS){
            // Request 100 comes from the album button. The returned list replaces imageAll
            // entirely, so images removed in the picker leave the post.
            if (data != null && requestCode == 100) {
                imageAll= (ArrayList<ImageItemT>) data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS);
                sAdapter.setData(imageAll);
            } else if (data != null && requestCode == 101) {
                // Request 101 comes from the camera button. The returned items are appended after
                // the existing images.
                images = (ArrayList<ImageItemT>) data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS);
                imageAll.addAll(images);
                sAdapter.setData(imageAll);
            } else {
                // Reached when the picker's result code arrives with no data, or with a request
                // code other than 100 or 101.
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
        // isPublic is later sent as 0 (everyone) or 1 (friends only).
        if (requestCode==5555&&resultCode==RESULT_OK) {
            // A missing extra reads as false, which selects the friends-only label.
            isPublic = data.getBooleanExtra("isPublic",false);
            if (isPublic) {
                rangeTv.setText("所有人");
            } else {
                rangeTv.setText("所有好友");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // The popup is not focusable, so the back key reaches the activity, and the first
            // press only closes the popup.
            if(popunWin != null && popunWin.isShowing()){
                popunWin.dismiss();
                return true;
            }else{
                // Otherwise back asks for confirmation: the left button finishes the activity and
                // the right button only closes the dialog.
                final MaterialDialog dialog = new MaterialDialog(this);
                dialog.isTitleShow(false)
                        .content("确定要放弃此次编辑?")
                        .btnText("确定", "取消")
                        .show();

                dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
                            @Override
                            public void onBtnLeftClick() {
                                finish();
                                dialog.dismiss();
                            }
                        });
                dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
                            @Override
                            public void onBtnRightClick() {
                                dialog.dismiss();
                            }
                        });
                return false;
            }
        }
        return false;
    }


    public class PopupWindows extends PopupWindow {

        /**
         * Building the popup also shows it at once, full screen and anchored to the bottom of the
         * given parent. Because onItemClick stores each new instance in popunWin, the back handler
         * can close it.
         */
        @SuppressWarnings("deprecation") public PopupWindows(Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.item_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
            ll_popup.startAnimation(
                    AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            setWidth(ViewGroup.LayoutParams.FILL_PARENT);
            setHeight(ViewGroup.LayoutParams.FILL_PARENT);
            setFocusable(false);
            setOutsideTouchable(false);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);
            View backview = (View) view.findViewById(R.id.back_view);
            backview.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    dismiss();
                }
            });
            // Camera path: the picker opens in take-photo mode under request 101, whose results
            // are appended in onActivityResult.
            bt1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                      Intent intent = new Intent(AddPostActivity.this, ImageGridActivity.class);
                      intent.putExtra(ImageGridActivity.EXTRA_TAKE, true);
                      startActivityForResult(intent, 101);
                    dismiss();
                }
            });
            // Album path: the current imageAll is handed over as "IMAGES", and request 100's
            // result replaces the whole list.
            bt2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(AddPostActivity.this, ImageGridActivity.class);
                    intent.putExtra("IMAGES",imageAll);
                    startActivityForResult(intent, 100);
                    dismiss();
                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 删除此页面的图片缓存
     */
    public static void deleteEditImageDir() {
        // Clears the editimage folder under the public Pictures directory. Files are deleted
        // directly and subfolders through deleteSubDir, and the folder itself is removed last,
        // because a directory can only be deleted once it is empty.
        File dir =
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/" + "editimage"
                        + "/");
        if (dir == null || !dir.exists() || !dir.isDirectory()) return;
        for (File file : dir.listFiles()) {
            if (file.isFile()) file.delete(); // 删除所有文件
            else if (file.isDirectory()) deleteSubDir(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    /**
     * 删除此页面的图片缓存
     */
    public static void deleteCompressDir() {
        // Clears the compress folder at the external storage root in the same files-first,
        // folder-last order; publishPostSucceed calls it after a successful post.
        File dir = new File(Environment.getExternalStorageDirectory() + "/" + "compress");
        if (dir == null || !dir.exists() || !dir.isDirectory()) return;
        for (File file : dir.listFiles()) {
            if (file.isFile()) file.delete(); // 删除所有文件
            else if (file.isDirectory()) deleteSubDir(file); // 递规的方式删除文件夹
        }
        dir.delete();// 删除目录本身
    }

    /**
     * Depth-first: the contents of each subfolder are deleted before the folder itself. A null
     * listing skips straight to deleting the folder.
     */
    private static void deleteSubDir(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) deleteSubDir(file);
                else file.delete();
            }
        }
        dir.delete();
    }

    private int convertPixelToDp(int pixel) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int dp = (int) (pixel / displayMetrics.density);
        return dp;
    }

    /**--------------------------------- 照片修改初始化结束--------------------------------------------------------------------------------------
     */

    @Override public void publishPostSucceed() {
        // The progress HUD shown by release is closed before the temporary compress files are
        // removed and the screen finishes.
        mSVProgressHUD.dismiss();
        deleteCompressDir();
        ToastUtils.ToastShortMessage(this, "发布成功");

        finish();
    }

    /**
     * On failure the screen stays open with the text and images intact, so the user can try again.
     */
    @Override public void publishPostFailure(ErrorValue errorValue) {
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
        mSVProgressHUD.dismiss();
    }

    /**
     * 发布的帖子
     */
    private void release() {
        // The text is checked without trimming, so a post made only of spaces passes this check.
        community_content = et_post_content.getText().toString();
        if (TextUtils.isEmpty(community_content)) {
            Toast.makeText(this, "写点什么吧...", Toast.LENGTH_SHORT).show();
            return;
        }
        mSVProgressHUD.show();
        // The post type follows the image count: 0 for text only, 1 when at least one image is
        // attached.
        if (imageAll.size() == 0) { //纯文字
            community_type = 0;
        }
        if (imageAll.size() > 0) {  //有图片  pic
            community_type = 1;
        }

        // Model and manufacturer are joined with no separator: model "Pixel 7" and manufacturer
        // "Google" give "Pixel 7Google".
        community_phone_type = android.os.Build.MODEL + android.os.Build.MANUFACTURER;
        // The HUD shown above stays up until an upload or post callback dismisses it; a text-only
        // post sends a null image list.
        if (imageAll.size() > 0) {
            submitToOSS();
        } else {
            presenter.communityPost(community_type, community_content,
                    community_address,
                    community_phone_type, longitude, latitude,
                    null,
                    "",
                    "",
                    "", -1, -1, isPublic ? 0 : 1);
        }
    }

    private void submitToOSS() {
        // Files are built in imageAll order, so the order of the grid after dragging decides the
        // upload order.
        File[] files = new File[imageAll.size()];
        for (int i = 0; i < imageAll.size(); i++) {
            File file = new File(imageAll.get(i).path);
            files[i] = file;
        }

        // The files are uploaded to the "temp" folder. If the upload fails, only the HUD is closed
        // and a toast shown; nothing is posted.
        FileUploadOSSLogic.getInstance().upLoadFilesRecursive(files, "temp", new FileUploadOSSLogic.UploadMultiFilesCallback() {
            @Override public void uploadFailed() {
                mSVProgressHUD.dismiss();
                ToastUtils.ToastShortMessage(AddPostActivity.this, "图片上传失败");
            }

            @Override
            public void uploadSuccess(List<FileUri> fileUriList) {
                // The URLs are collected in the order the upload returns them, and the post is
                // then sent with the same fields as the text-only branch.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < fileUriList.size(); i++) {
                    list.add(fileUriList.get(i).getUrl());
                }
                presenter.communityPost(community_type, community_content,
                        community_address,
                        community_phone_type, longitude, latitude,
                        list,
                        "",
                        "",
                        "", -1, -1, isPublic ? 0 : 1);
            }
        });

    }
}
