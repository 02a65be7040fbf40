/*
 * Plain holder with public, mutable fields for one video file and a Bitmap.
 */
package com.pririren.yunyue.newvalue;

import android.graphics.Bitmap;

public class LocalVideoValue {
    public int ID;
    public String title;
    public String filePath;
    public int duration;
    public int size;
    public Bitmap videoBitMap;
}
