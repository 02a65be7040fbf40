/*
 * Shows the user's card: avatar, nickname, area and a QR code built from the user id, with a
 * title-bar image that opens a save popup. onCreate inflates the layout into the view field so
 * show() can anchor the popup to it, then findViews fills the widgets from UserUtils. show()
 * builds a new SaveQRcodePopu on each call and reapplies the window attributes when it closes.
 */
package com.pririren.yunyue.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.zxing.WriterException;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.popwindow.SaveQRcodePopu;
import com.pririren.yunyue.widget.CircleImageView;
import com.pririren.yunyue.zxing.encoding.EncodingHandler;
import com.lq.commen.widget.OnCommonTitleImgRightClick;

public class MyQrCodeActivity extends SwipeBackActivity {
    private CircleImageView imgAvatar;
    private ImageView imgTwoCode;
    private TextView tvNickName;
    private TextView tvInArea;
    /**
     * Root of the inflated layout, kept so the popup can be placed relative to it.
     */
    private View view;
    private ImageView my_qr_image;
    private TextView qrcode_tishi;
    /**
     * QR image made in findViews; stays null if encoding fails.
     */
    private Bitmap qrcodeBitmap;
    /**
     * Folder under the external storage root, resolved once when the class is loaded.
     */
    private static final String ALBUM_PATH_2 = Environment.getExternalStorageDirectory() + "/yunyue/";
    /**
     * Held in a field so the popup's own click listener can dismiss it; replaced every time show
     * runs.
     */
    private SaveQRcodePopu popu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_my_two_code, null);
        setContentView(view);
        findViews();
    }

    private void findViews() {
        setRightDrawable(getResources().getDrawable(R.drawable.detailed));
        setOnCommonTitleImgRightClick(new OnCommonTitleImgRightClick() {
            @Override
            public void onImgRightClick() {
                show();
            }
        });
        imgAvatar = (CircleImageView) findViewById(R.id.img_avatar);
        Glide.with(this)
                .load(UserUtils.getAvatar())
                .asBitmap()
                .placeholder(R.mipmap.icon_load_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imgAvatar);
        imgTwoCode = (ImageView) findViewById(R.id.img_two_code);
        tvNickName = (TextView) findViewById(R.id.tv_nickName);
        tvNickName.setText(UserUtils.getNickName());
        tvInArea = (TextView) findViewById(R.id.tv_inArea);
        tvInArea.setText(UserUtils.getAddress());
        qrcode_tishi = (TextView) findViewById(R.id.qrcode_tishi);
        // The encoded text is the prefix plus the user id, drawn at 800 pixels; on WriterException
        // the stack trace is printed and the image view stays empty.
        String url = "YYUserID:" + UserUtils.getUserId();
        try {
            qrcodeBitmap = EncodingHandler.createQRCode(url, 800);
            imgTwoCode.setImageBitmap(qrcodeBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    private void show() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        popu = new SaveQRcodePopu(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three handled ids only closes the popup; any other id is ignored.
                switch (v.getId()) {
                    case R.id.popu_close:
                        popu.dismiss();
                        break;
                    case R.id.popu_bt_cancle:
                        popu.dismiss();
                        break;
                    case R.id.popu_bt_save:
                        popu.dismiss();
                        break;
                }
            }
        });
        //弹出框的位置
        popu.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The window attributes are read and applied again once the popup closes, as was
                // done before it opened.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                getWindow().setAttributes(lp);
            }
        });
    }
}
