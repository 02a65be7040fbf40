/*
 * Serializable image-display strategy: draws a path into an ImageView at a size, and clears cache.
 */
package com.ralnorel.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoader extends Serializable {

    //显示请求
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);

    //清理内存
    void clearMemoryCache();

}
