package com.pririren.yunyue.wheel.widget.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel items adapter interface
 */
public interface WheelViewAdapter {

    /**
     * 得到自定义的View
     * @param index  索引
     * @param convertView
     * @param parent
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 得到item的总数
     */
    public int getItemsCount();

    /**
     * 得到空白单元项
     * @param convertView
     * @param parent
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册一个观察者，用于监听changes事件
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册一个用于监听changes事件的观察者
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
