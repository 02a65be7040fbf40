/*
 * Callback interface that hands back an ImageView together with its Bitmap.
 */
package com.pririren.yunyue.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

/*
 * 接口:回调，返回控件和Bitmap
 */
public interface ImgCallBack {

	void resultImgCall(ImageView mImageView, Bitmap bitmap);    //上下两个参数是要传过去的，第一个控件，第二个bitmap

}
