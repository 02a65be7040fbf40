package com.pririren.yunyue.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 旧代码使用的下拉刷新容器，行为同 widget.PullToRefreshLayout，内容实现 view.Pullable
 */
public class PullToRefreshLayout extends com.pririren.yunyue.widget.PullToRefreshLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private OnRefreshListener mListener;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected boolean canPullDown(View content) {
        return content instanceof Pullable ? ((Pullable) content).canPullDown() : super.canPullDown(content);
    }

    @Override
    protected boolean canPullUp(View content) {
        return content instanceof Pullable ? ((Pullable) content).canPullUp() : super.canPullUp(content);
    }

    @Override
    protected void onRefreshStart() {
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    @Override
    protected void onLoadMoreStart() {
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }
}
