/*
 * Stand-in for zhy base-rvadapter 3.0.x (com.zhy.adapter.recyclerview.CommonAdapter): written from
 * this app's calls. Every item is inflated from one layout and bound by the subclass's convert().
 */
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public abstract class CommonAdapter<T> extends MultiItemTypeAdapter<T> {

    protected int mLayoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        super(context, datas);
        mLayoutId = layoutId;
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
    }

    @Override
    protected abstract void convert(ViewHolder holder, T t, int position);
}
