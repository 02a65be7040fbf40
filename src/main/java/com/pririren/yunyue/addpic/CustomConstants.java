/*
 * Shared constants for picking and posting photos: image-count limits, intent extra keys for
 * passing selections between screens, and the preference file name and key for stored image paths.
 */
package com.pririren.yunyue.addpic;

/**
 * 客制化常量定义
 * 
 */
public class CustomConstants {

	// 照片墙允许展示的最大图片数
	public static final int MAX_IMAGE_SIZE = 9;
	
	/**
	 * ImagePublishAdapter2 hides its add tile once this many images are present.
	 */
	public static final int FEED_MAX_IMAGE_SIZE = 3;
	
	// 照片墙当前被选中图片
	public static final String EXTRA_CURRENT_IMG_POSITION = "current_img_position";
	// 照片墙可添加的照片总数
	public static final String EXTRA_CAN_ADD_IMAGE_SIZE = "can_add_image_size";
	
	// 选中的图片列表
	public static final String EXTRA_IMAGE_LIST = "image_list";
	// 要显示的图片集合ID
	public static final String EXTRA_BUCKET_NAME = "buck_name";
	
	//存储照片路径信息name
	public static final String APPLICATION_NAME = "myApp";
	//存储照片路径信息key
	public static final String PREF_TEMP_IMAGES = "pref_temp_images";
	
}
