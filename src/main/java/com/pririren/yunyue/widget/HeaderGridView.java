package com.pririren.yunyue.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以加头部的 GridView。每个头部占一整行，即 numColumns 个位置：
 * 有 4 列和 1 个头部时，点击回调里的 position 0-3 是头部，第一个格子是 4。
 * addHeaderView 要在 setAdapter 之前调用。
 */
public class HeaderGridView extends GridView {

    private final List<View> mHeaders = new ArrayList<>();
    /** 设置的列数（父类构造时就会设置，所以不能有初始值） */
    private int mRequestedColumns;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View view) {
        FrameLayout container = new FullWidthLayout(getContext());
        container.addView(view);
        mHeaders.add(container);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(mHeaders.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    @Override
    public void setNumColumns(int numColumns) {
        mRequestedColumns = numColumns;
        super.setNumColumns(numColumns);
    }

    private int columns() {
        int columns = mRequestedColumns > 0 ? mRequestedColumns : getNumColumns();
        return columns > 0 ? columns : 1;
    }

    /** 宽度撑满整个 GridView 的头部容器 */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                    - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;

        HeaderAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCount() {
            return mHeaders.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCount() + mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCount() ? null : mAdapter.getItem(position - headerCount());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCount() ? -1 : mAdapter.getItemId(position - headerCount());
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position < headerCount() ? IGNORE_ITEM_VIEW_TYPE : mAdapter.getItemViewType(position - headerCount());
        }

        @Override
        public boolean isEnabled(int position) {
            return position < headerCount() || mAdapter.isEnabled(position - headerCount());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCount()) {
                if (position % columns() == 0) {
                    return mHeaders.get(position / columns());
                }
                View placeholder = new View(parent.getContext());
                placeholder.setVisibility(INVISIBLE);
                return placeholder;
            }
            return mAdapter.getView(position - headerCount(), convertView, parent);
        }
    }
}
