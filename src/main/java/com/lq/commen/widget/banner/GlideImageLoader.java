package com.lq.commen.widget.banner;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 轮播图的图片加载：path 可以是网址、文件路径或图片资源 id（Integer）
 */
public class GlideImageLoader {

    public void displayImage(Context context, Object path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }
}
