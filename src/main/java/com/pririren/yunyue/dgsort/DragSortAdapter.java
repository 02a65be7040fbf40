/*
 * Grid adapter base that also takes reorder callbacks; by default it reports no reorder array and
 * no items.
 */
package com.pririren.yunyue.dgsort;

import android.widget.BaseAdapter;

public abstract class DragSortAdapter extends BaseAdapter implements DragSortGridView.OnReorderContentListener {


    public MyReorderArray getReorderArray() {
        return null;
    }

    public int getDataListSize() {
        return 0;
    }
}
