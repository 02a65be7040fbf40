/*
 * Names the two thumbnail sizes, normal and micro, as enum constants.
 */
package com.pririren.yunyue.business.cropphoto.utils;

/**
 * 缩略图的尺寸
 */
public enum Thumbnail {
	normal, micro
}
