/*
 * Shows a group's QR code screen. It reads the group id, name and logo URL from the launching
 * Intent, fills the avatar and name views, and encodes the prefixed group id into an 800-pixel QR
 * bitmap kept in a field. The title bar's right icon opens a SaveQRcodePopu. Its save button
 * passes that bitmap to saveFile, which writes it as a timestamp-named PNG under a yunyue folder
 * on external storage and broadcasts a media scan. onCreate must fill the Intent fields before
 * findViews runs, since findViews reads them.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.zxing.WriterException;
import com.pririren.yunyue.R;
import com.pririren.yunyue.popwindow.SaveQRcodePopu;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.CircleImageView;
import com.pririren.yunyue.zxing.encoding.EncodingHandler;
import com.lq.commen.widget.OnCommonTitleImgRightClick;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/*
 * 群 二维码
 */
public class GroupQRcodeActivity extends SwipeBackActivity {
    private CircleImageView imgAvatar;    //头像
    private ImageView imgTwoCode;    //二维码
    private TextView tvNickName;    //昵称
    private TextView tvInArea,tvTishi;    //所在区域、提示

    /**
     * Holds the text encoded in the QR code, which is the group id prefixed with "YYGroupID:". It
     * stays null when the Intent carries no extras.
     */
    private String groupidString;    //二维码内容
    private String groupName;    //群名称

    private String groupLogoUrl;    //头像路径

    /**
     * Set in findViews and read by the popup's save button, so the file saved is the same bitmap
     * shown on screen.
     */
    private Bitmap qrcodeBitmap;    //保存二维码数据
    /**
     * Computed once when the class loads. saveFile creates this directory when needed and appends
     * the file name directly, which relies on the trailing slash.
     */
    private static final String ALBUM_PATH_2 = Environment.getExternalStorageDirectory() + "/yunyue/";

    private SaveQRcodePopu popu;    //保存二维码弹框

    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_my_two_code, null);
        setContentView(view);

        Intent intent = getIntent();
        if (intent != null) {    //判断为null
            Bundle bundle = intent.getExtras();
            if (bundle != null) {    //判断为null
                // String concatenation turns a missing "groupid" extra into the literal text
                // "YYGroupID:null" rather than failing.
                groupidString = "YYGroupID:" + bundle.getString("groupid");    //群ID
                groupName = bundle.getString("groupname");    //群名称
                groupLogoUrl = bundle.getString("groupurl");    //群头像路径
            }
        }
        findViews();
    }

    private void findViews() {
        setRightDrawable(getResources().getDrawable(R.drawable.detailed));    //标题右边图标

        imgAvatar = (CircleImageView) findViewById(R.id.img_avatar);    //头像
        // A null or empty URL skips Glide and shows the default group icon. Otherwise the same
        // icon is shown while loading and on a load error.
        if (TextUtils.isEmpty(groupLogoUrl)){
            imgAvatar.setImageDrawable(getResources().getDrawable(R.drawable.em_group_icon));
        }else {
            Glide.with(this).load(groupLogoUrl).asBitmap().error(R.drawable.em_group_icon).placeholder(R.drawable.em_group_icon).into(imgAvatar);
        }

        imgTwoCode = (ImageView) findViewById(R.id.img_two_code);    //二维码
        tvNickName = (TextView) findViewById(R.id.tv_nickName);    //昵称
        tvNickName.setText(groupName);    //设置昵称
        tvInArea = (TextView) findViewById(R.id.tv_inArea);    //地区
        tvInArea.setVisibility(View.GONE);
        tvTishi = (TextView) findViewById(R.id.qrcode_tishi);    //提示
        tvTishi.setText("扫一扫上面的二维码图案，加入群");

        try {
            // Encodes the prefixed id at size 800. If encoding throws, qrcodeBitmap is not
            // assigned and the image view keeps its layout default.
            qrcodeBitmap = EncodingHandler.createQRCode(groupidString, 800);    //创建二维码
            imgTwoCode.setImageBitmap(qrcodeBitmap);    //设置二维码
        } catch (WriterException e) {
            e.printStackTrace();
        }

        setOnCommonTitleImgRightClick(new OnCommonTitleImgRightClick() {
            @Override
            public void onImgRightClick() {
                show();    //弹框
            }
        });
    }

    /**
     * 点击下面...弹框
     *
     */
    private void show() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);

        //为按钮绑定事件监听
        popu = new SaveQRcodePopu(GroupQRcodeActivity.this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.popu_bt_save:    //保存图片
                        popu.dismiss();
                        saveFile(qrcodeBitmap);
                        break;
                    case R.id.popu_bt_cancle:    //取消
                        popu.dismiss();
                        break;
                    case R.id.popu_close:    //关闭
                        popu.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        // Anchored to the inflated root view kept in the view field, at the bottom centre with no
        // offset.
        popu.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {    //PopupWindow 消失，回调
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 将图片保存到手机存储
     *
     */
    public void saveFile(Bitmap bm) {
        String filename;        // 保存图片名字
        // Names the file by the current time to the second, giving 14 digits plus ".PNG". Two
        // saves within the same second get the same name, and the later one replaces the earlier
        // file.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        String mFileName = str + ".PNG";
        filename = mFileName;
        try {
            File dirFile = new File(ALBUM_PATH_2);    //目录转化成文件夹
            // mkdirs also creates any missing parent folders. If the folder still cannot be made,
            // the FileOutputStream below throws and the catch shows the error as a toast.
            if (!dirFile.exists()) {              //如果不存在，那就建立这个文件夹
                dirFile.mkdirs();
            }
            File myCaptureFile = new File(ALBUM_PATH_2 + filename);    //将要保存图片的路径
            FileOutputStream out = new FileOutputStream(myCaptureFile);
            try {
                // PNG is lossless, so the quality value 90 does not change the output.
                bm.compress(Bitmap.CompressFormat.PNG, 90, out);    //压缩图片

                out.flush();
            } finally {
                // close runs in finally, so the stream is released even if compress or flush
                // throws. That exception still reaches the outer catch.
                out.close();
            }
            ToastUtils.ToastShortMessage(getApplicationContext(), "图片已保存到:" + ALBUM_PATH_2);
            // The scan broadcast asks the media store to index the new file so it appears in the
            // gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);    //发送广播，指示系统更新图库
            Uri uri = Uri.fromFile(myCaptureFile);    //File转Uri
            intent.setData(uri);
            sendBroadcast(intent);    //发送广播
        } catch (Exception e) {
            // Any exception in the save path ends here, and its message is shown as a short toast
            // instead of the activity crashing.
            ToastUtils.ToastShortMessage(getApplicationContext(), e.getMessage());
        }
    }
}
