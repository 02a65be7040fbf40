package com.pririren.yunyue.pictureviewer;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图片浏览的参数：图片地址、起始位置、是否显示页码、是否可保存（保存到 ALBUM_PATH/downloadPath/）、占位图
 */
public class PictureConfig implements Serializable {

    ArrayList<String> list = new ArrayList<>();
    int position;
    String downloadPath = "pictureviewer";
    boolean isShowNumber = true;
    boolean needDownload;
    int placeHolder;

    public static class Builder {
        private final PictureConfig config = new PictureConfig();

        public Builder setListData(ArrayList<String> list) {
            config.list = list;
            return this;
        }

        public Builder setPosition(int position) {
            config.position = position;
            return this;
        }

        public Builder setDownloadPath(String downloadPath) {
            config.downloadPath = downloadPath;
            return this;
        }

        public Builder setIsShowNumber(boolean isShowNumber) {
            config.isShowNumber = isShowNumber;
            return this;
        }

        public Builder needDownload(boolean needDownload) {
            config.needDownload = needDownload;
            return this;
        }

        public Builder setPlacrHolder(int placeHolder) {
            config.placeHolder = placeHolder;
            return this;
        }

        public PictureConfig build() {
            return config;
        }
    }
}
