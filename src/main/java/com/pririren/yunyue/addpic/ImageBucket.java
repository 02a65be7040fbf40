package com.pririren.yunyue.addpic;

import java.util.List;

/**
 * 图片集，对应于一个文件夹
 * 
 */
public class ImageBucket {
	
	// 图片集中的图片数
	public int count = 0;
	// 图片集名称
	public String bucketName;
	// 当前文件夹是否被选中
	public boolean selected = false;
	// 图片集中的图片
	public List<ImageItem> imageList;
	
}
