package com.pririren.yunyue.addpic;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * 显示本地图片：有缩略图时用缩略图，否则用原图
 */
public class ImageDisplayer {

    private static ImageDisplayer mInstance;

    private final Context mContext;

    public static synchronized ImageDisplayer getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ImageDisplayer(context.getApplicationContext());
        }
        return mInstance;
    }

    private ImageDisplayer(Context context) {
        mContext = context;
    }

    public void displayBmp(ImageView imageView, String thumbPath, String sourcePath) {
        String path = !TextUtils.isEmpty(thumbPath) && new File(thumbPath).exists() ? thumbPath : sourcePath;
        if (TextUtils.isEmpty(path)) {
            imageView.setImageDrawable(null);
            return;
        }
        Glide.with(mContext).load(new File(path)).centerCrop().into(imageView);
    }
}
