package com.pririren.yunyue.utils;

import android.app.Activity;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.ZApplication;
import com.ralnorel.loader.ImageLoader;

import java.io.File;

/**
 * 图片选择器（com.ralnorel.ImagePicker）用的 Glide 图片加载器
 */
public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Object model = path != null && path.startsWith("http") ? path : new File(path);
        Glide.with(activity).load(model).override(width, height).centerCrop().into(imageView);
    }

    @Override
    public void clearMemoryCache() {
        Glide.get(ZApplication.getInstance()).clearMemory();
    }
}
