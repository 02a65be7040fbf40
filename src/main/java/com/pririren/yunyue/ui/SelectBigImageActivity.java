package com.pririren.yunyue.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pririren.yunyue.R;
import com.pririren.yunyue.pictureviewer.ImagePagerActivity;
import com.pririren.yunyue.pictureviewer.PictureConfig;

import java.util.ArrayList;

/**
 * 查看大图（extras: ImageUrl = 图片地址的 JSON 数组, mcurposition = 先显示第几张），
 * 交给 {@link ImagePagerActivity} 显示。
 */
public class SelectBigImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String json = getIntent().getStringExtra("ImageUrl");
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            list.addAll(JSON.parseArray(json, String.class));
        }
        PictureConfig config = new PictureConfig.Builder()
                .setListData(list)
                .setPosition(getIntent().getIntExtra("mcurposition", 0))
                .setDownloadPath("pictureviewer")
                .setIsShowNumber(true)
                .needDownload(false)
                .setPlacrHolder(R.drawable.icon_default)
                .build();
        ImagePagerActivity.startActivity(this, config);
        finish();
    }
}
