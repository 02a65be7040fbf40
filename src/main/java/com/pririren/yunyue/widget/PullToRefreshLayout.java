package com.pririren.yunyue.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器。内容是布局里的第一个子 View（ListView 等）；
 * 内容实现 Pullable 时由它决定能否下拉/上拉，否则看内容是否已滚到顶/底。
 * 拉过阈值后松手回调 OnRefreshListener，完成后调用 refreshFinish / loadmoreFinish（SUCCEED 或 FAIL）。
 */
public class PullToRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private static final int IDLE = 0, PULL_DOWN = 1, PULL_UP = 2, REFRESHING = 3, LOADING = 4;

    private View mContent;
    private TextView mHeader;
    private TextView mFooter;
    private final int mThreshold;
    private final int mTouchSlop;
    private int mState = IDLE;
    private float mDownY;
    private float mOffset;
    private OnRefreshListener mListener;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mThreshold = (int) (60 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContent = getChildAt(0);
        mHeader = addTip(Gravity.TOP);
        mFooter = addTip(Gravity.BOTTOM);
        reset();
    }

    private TextView addTip(int gravity) {
        TextView tip = new TextView(getContext());
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.GRAY);
        addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, mThreshold, gravity));
        return tip;
    }

    /** 刷新结束，result 为 SUCCEED 或 FAIL */
    public void refreshFinish(int result) {
        mHeader.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 500);
    }

    /** 加载结束，result 为 SUCCEED 或 FAIL */
    public void loadmoreFinish(int result) {
        mFooter.setText(result == SUCCEED ? "加载成功" : "加载失败");
        postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 500);
    }

    protected boolean canPullDown(View content) {
        return content instanceof Pullable ? ((Pullable) content).canPullDown() : !content.canScrollVertically(-1);
    }

    protected boolean canPullUp(View content) {
        return content instanceof Pullable ? ((Pullable) content).canPullUp() : !content.canScrollVertically(1);
    }

    protected void onRefreshStart() {
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    protected void onLoadMoreStart() {
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mContent == null || mState == REFRESHING || mState == LOADING) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mState = IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && canPullDown(mContent)) {
                    mState = PULL_DOWN;
                    mDownY = ev.getY();
                    return true;
                }
                if (dy < -mTouchSlop && canPullUp(mContent)) {
                    mState = PULL_UP;
                    mDownY = ev.getY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mState != PULL_DOWN && mState != PULL_UP) {
            return mState == REFRESHING || mState == LOADING;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float offset = (event.getY() - mDownY) / 2;
                offset = mState == PULL_DOWN ? Math.max(0, offset) : Math.min(0, offset);
                moveTo(offset);
                if (mState == PULL_DOWN) {
                    mHeader.setText(offset >= mThreshold ? "释放立即刷新" : "下拉刷新");
                } else {
                    mFooter.setText(-offset >= mThreshold ? "释放立即加载" : "上拉加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == PULL_DOWN && mOffset >= mThreshold) {
                    mState = REFRESHING;
                    moveTo(mThreshold);
                    mHeader.setText("正在刷新...");
                    onRefreshStart();
                } else if (mState == PULL_UP && -mOffset >= mThreshold) {
                    mState = LOADING;
                    moveTo(-mThreshold);
                    mFooter.setText("正在加载...");
                    onLoadMoreStart();
                } else {
                    reset();
                }
                break;
        }
        return true;
    }

    private void moveTo(float offset) {
        mOffset = offset;
        mContent.setTranslationY(offset);
        mHeader.setTranslationY(offset - mThreshold);
        mFooter.setTranslationY(offset + mThreshold);
    }

    private void reset() {
        mState = IDLE;
        moveTo(0);
    }
}
