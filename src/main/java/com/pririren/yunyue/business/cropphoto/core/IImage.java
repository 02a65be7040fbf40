/*
 * Describes a picked image by its pixel size, file path, date value and rotation, and can be
 * passed between Android components because it is Parcelable.
 */
package com.pririren.yunyue.business.cropphoto.core;

import android.os.Parcelable;

public interface IImage extends Parcelable {

	int getWidth();

	int getHeight();

	String getPath();

	long getDateToken();

	int getRotation();

}
