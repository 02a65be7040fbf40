package com.pririren.yunyue.utils;

import com.pririren.yunyue.ZApplication;
import com.pririren.yunyue.pictureviewer.ImagePagerActivity;
import com.pririren.yunyue.pictureviewer.PictureConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览、拼音转换
 */
public class Tools {

    /**
     * 全屏浏览图片
     *
     * @param position     起始位置
     * @param list         图片地址
     * @param needDownload 是否可保存
     * @param placeHolder  占位图，0 为不用
     */
    public static void previewPicture(int position, List<String> list, boolean needDownload, int placeHolder) {
        PictureConfig config = new PictureConfig.Builder()
                .setListData(new ArrayList<>(list))
                .setPosition(position)
                .setIsShowNumber(list.size() > 1)
                .needDownload(needDownload)
                .setPlacrHolder(placeHolder)
                .build();
        ImagePagerActivity.startActivity(ZApplication.getInstance(), config);
    }

    /** 汉字转小写拼音，其他字符不变 */
    public static String transformPinYin(String text) {
        return CharacterParser.getInstance().getSelling(text);
    }
}
