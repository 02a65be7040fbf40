/*
 * Serializable image folder holding its name, path, cover image and image list.
 */
package com.ralnorel.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ImageFolder implements Serializable {
    public String name;         //当前文件夹的名字
    public String path;         //当前文件夹的路径
    public ImageItemT cover;       //第一个图片的信息，用于封面展示
    public ArrayList<ImageItemT> images;   //当前文件夹下所有图片的集合

    @Override
    public boolean equals(Object o) {
        try {
            ImageFolder other = (ImageFolder) o;
            return path.equalsIgnoreCase(other.path) && name.equalsIgnoreCase(other.name);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return super.equals(o);
    }
}
