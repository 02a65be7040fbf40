/*
 * Serializable record of one image's path, size, dimensions and add time, compared by
 * case-insensitive path plus addTime.
 */
package com.ralnorel.bean;

import java.io.Serializable;

/**
 * 图片实体类
 *
 */
public class ImageItemT implements Serializable {
    public String name;         //图片的名字
    public String path;         //图片的路径
    public String thumbpath; // 缩略图
    public String mimeType;
    public long size;           //图片的大小
    public int width;           //图片的宽度
    public int height;          //图片的高度
    public long addTime;        //图片添加的时间
    public boolean bSendOriginal = false; //是否发送原图

    @Override
    public boolean equals(Object o) {
        if (o instanceof ImageItemT) {
            ImageItemT item = (ImageItemT) o;
            return path.equalsIgnoreCase(item.path) && addTime == item.addTime;
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        int h = 0;
        if (path != null) {
            for (int i = 0; i < path.length(); i++) {
                h = 31 * h + Character.toLowerCase(Character.toUpperCase(path.charAt(i)));
            }
        }
        return 31 * h + (int) (addTime ^ (addTime >>> 32));
    }

    public String localpath;

}
