package com.pririren.yunyue.widget;

/**
 * Implementers return false from either check to turn off only that direction.
 */
public interface Pullable {
	/**
	 * 判断是否可以下拉，如果不需要下拉功能可以直接return false
	 * 
	 * @return true 如果可以下拉否则返回false
	 */
	boolean canPullDown();
	
	/**
	 * 判断是否可以上拉，如果不需要上拉功能可以直接return false
	 * 
	 * @return true 如果可以上拉否则返回false
	 */
	boolean canPullUp();
}
