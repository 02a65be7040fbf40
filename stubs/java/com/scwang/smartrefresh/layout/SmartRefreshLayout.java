/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.SmartRefreshLayout):
 * written from this app's calls. A vertical container: a ClassicsHeader child sits above the
 * content, a ClassicsFooter child below it (both are created when the layout has none); any other
 * child is the content and fills the layout. Pulling down at the top of the content past the header
 * height starts a refresh, pulling up at its end past the footer height starts a load-more; with
 * auto load-more on (the default) reaching the end of the content starts one too. autoRefresh() and
 * autoLoadmore() start them from code. While refreshing/loading the header/footer stays shown until
 * finishRefresh/finishLoadmore. XML attributes are not read.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private View mContent;
    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadmoreListener mLoadmoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mEnableAutoLoadmore = true;
    private int mState = STATE_IDLE;
    /** Pull distance while dragging: positive shows the header, negative the footer. */
    private int mOffset;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener =
            new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    if (mEnableAutoLoadmore && mContent != null && mContent.canScrollVertically(-1)
                            && !mContent.canScrollVertically(1)) {
                        autoLoadmore();
                    }
                }
            };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private void findParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof ClassicsHeader) {
                mHeader = (ClassicsHeader) child;
            } else if (child instanceof ClassicsFooter) {
                mFooter = (ClassicsFooter) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
        if (mHeader == null) {
            mHeader = new ClassicsHeader(getContext());
            addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (mFooter == null) {
            mFooter = new ClassicsFooter(getContext());
            addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findParts();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader == null || mContent == null) {
            findParts();
        }
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mHeader == null) {
            findParts();
        }
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measureChild(mHeader, widthMeasureSpec, unspecified);
        measureChild(mFooter, widthMeasureSpec, unspecified);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (mContent != null && mContent.getVisibility() != GONE) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = mContent.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            }
        } else if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = getPaddingTop() + getPaddingBottom();
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int contentHeight = b - t - top - getPaddingBottom();
        int offset = mOffset;
        if (mState == STATE_REFRESHING) {
            offset = mHeader.getMeasuredHeight();
        } else if (mState == STATE_LOADING) {
            offset = -mFooter.getMeasuredHeight();
        }
        if (mContent != null && mContent.getVisibility() != GONE) {
            mContent.layout(left, top + offset, left + mContent.getMeasuredWidth(),
                    top + offset + contentHeight);
        }
        mHeader.layout(left, top + offset - mHeader.getMeasuredHeight(),
                left + mHeader.getMeasuredWidth(), top + offset);
        mFooter.layout(left, top + offset + contentHeight, left + mFooter.getMeasuredWidth(),
                top + offset + contentHeight + mFooter.getMeasuredHeight());
    }

    private boolean canContentScroll(int direction) {
        return mContent != null && mContent.canScrollVertically(direction);
    }

    /** Whether a drag of dy from the touch-down point may pull the header or footer. */
    private boolean canPull(float dy) {
        if (mState != STATE_IDLE) {
            return false;
        }
        if (dy > 0) {
            return mEnableRefresh && !canContentScroll(-1);
        }
        return dy < 0 && mEnableLoadmore && !canContentScroll(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging && Math.abs(dy) > mTouchSlop && canPull(dy)) {
                    mDragging = true;
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return mState == STATE_IDLE;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging && Math.abs(dy) > mTouchSlop && canPull(dy)) {
                    mDragging = true;
                }
                if (mDragging) {
                    setOffset(canPull(dy) ? (int) (dy / 2) : 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean release = ev.getActionMasked() == MotionEvent.ACTION_UP;
                int offset = mOffset;
                mDragging = false;
                setOffset(0);
                if (release && offset > 0 && offset >= mHeader.getHeight()) {
                    autoRefresh();
                } else if (release && offset < 0 && -offset >= mFooter.getHeight()) {
                    autoLoadmore();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void setOffset(int offset) {
        mOffset = offset;
        if (offset > 0) {
            mHeader.setTitle(offset >= mHeader.getHeight() ? "释放立即刷新" : "下拉刷新");
        } else if (offset < 0) {
            mFooter.setTitle(-offset >= mFooter.getHeight() ? "释放立即加载" : "上拉加载更多");
        }
        requestLayout();
    }

    /** Starts a refresh as if pulled; returns false when refresh is off or another action runs. */
    public boolean autoRefresh() {
        if (mState != STATE_IDLE || !mEnableRefresh) {
            return false;
        }
        if (mHeader == null) {
            findParts();
        }
        mState = STATE_REFRESHING;
        mHeader.setTitle("正在刷新...");
        requestLayout();
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    /** Starts a load-more as if pulled; returns false when load-more is off or another action runs. */
    public boolean autoLoadmore() {
        if (mState != STATE_IDLE || !mEnableLoadmore) {
            return false;
        }
        if (mFooter == null) {
            findParts();
        }
        mState = STATE_LOADING;
        mFooter.setTitle("正在加载...");
        requestLayout();
        if (mLoadmoreListener != null) {
            mLoadmoreListener.onLoadmore(this);
        }
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    public SmartRefreshLayout finishRefresh(boolean success) {
        if (mState == STATE_REFRESHING) {
            mState = STATE_IDLE;
            mHeader.setTitle(success ? "刷新完成" : "刷新失败");
            requestLayout();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        return finishLoadmore(true);
    }

    public SmartRefreshLayout finishLoadmore(boolean success) {
        if (mState == STATE_LOADING) {
            mState = STATE_IDLE;
            mFooter.setTitle(success ? "加载完成" : "加载失败");
            requestLayout();
        }
        return this;
    }

    public boolean isRefreshing() {
        return mState == STATE_REFRESHING;
    }

    public boolean isLoading() {
        return mState == STATE_LOADING;
    }

    public SmartRefreshLayout setEnableAutoLoadmore(boolean enable) {
        mEnableAutoLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        mLoadmoreListener = listener;
        return this;
    }
}
