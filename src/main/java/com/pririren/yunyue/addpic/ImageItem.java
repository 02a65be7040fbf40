/*
 * Serializable record of one picked image: its id, paths and selection order.
 */
package com.pririren.yunyue.addpic;

import java.io.Serializable;

/**
 * 图片Item，存储每张图片信息
 * 
 */
public class ImageItem implements Serializable {
	
	/**
	 * A fixed id keeps the serialized class version stable across recompiles.
	 */
	private static final long serialVersionUID = -7188270558443739436L;

	// 图片的imageId
	public String imageId;
	// 缩略图路径
	public String thumbnailPath;
	// 图片路径
	public String sourcePath;
	// 是否被选中
	public boolean isSelected = false;
	// 是第几个选中的
	public int selectIndex;
	
}
