package com.pririren.yunyue.business.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ralnorel.ImagePicker;
import com.ralnorel.bean.ImageItemT;
import com.ralnorel.ui.ImageGridActivity;
import com.pririren.yunyue.ui.MipcaActivityCapture;
import com.pririren.yunyue.utils.GlideImageLoader;
import com.pririren.yunyue.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 添加商品（AddGoodsListActivity）：先扫商品条码，再拍商品主图，
 * 然后以 EventBus 发出 AddGoodsListActivity.UpdateData(条码, 图片路径) 并关闭。
 */
public class ScanActivity extends MipcaActivityCapture {

    private static final int REQUEST_TAKE_PHOTO = 101;

    private String code;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitleText("扫描条形码");
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        code = result;
        ToastUtils.ToastShortMessage(this, "请拍摄商品主图");
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(false);
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra(ImageGridActivity.EXTRA_TAKE, true);
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without a photo the scanner simply goes on (camera restarts in onStart)
        if (requestCode == REQUEST_TAKE_PHOTO && resultCode == ImageGridActivity.RESULT_CODE_ITEMS && data != null) {
            ArrayList<ImageItemT> images = (ArrayList<ImageItemT>) data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS);
            if (images != null && images.size() > 0) {
                EventBus.getDefault().post(new AddGoodsListActivity.UpdateData(code, images.get(0).path));
                finish();
            }
        }
    }
}
