/*
 * Stand-in for xinlan ImageEditor (com.xinlan.imageeditlibrary.editimage.bean.FilterInfo): written
 * from this app's calls. A filter thumbnail and its name.
 */
package com.xinlan.imageeditlibrary.editimage.bean;

import android.graphics.Bitmap;

public class FilterInfo {

    private Bitmap bitmap;
    private String filterName;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }
}
