/*
 * Shows search results as a single sideways-scrolling row in a popup that floats just above an
 * anchor view, with a centred empty-result message when a result set is empty. setAnchor must come
 * before showGifs: it records the anchor's screen position and keeps a weak reference, and
 * showGifs uses both to place the popup at full screen width. Scrolling near the end of the row
 * calls the LoadMoreListener, whose owner fetches the next page and passes it to appendGifs.
 */
package com.ixdetec.bqmmplugin.rc.bqmmsdk.gif;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetec.bqmmplugin.rc.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.bean.BQMMGif;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 键盘上方的Gif预览列表
 */
public class GifPopupWindow extends PopupWindow {

    private RecyclerView recyclerView;

    private GifAdapter adapter;

    private LinearLayoutManager layoutManager;

    private int totalCount;

    private int lastVisible;

    /**
     * Screen coordinates of the anchor, captured when setAnchor runs. A later move of the anchor
     * is not seen until setAnchor is called again.
     */
    private int[] anchorLocation = new int[]{0, 0};

    private Context context;

    private WeakReference<View> anchorRef;

    private LoadMoreListener loadMoreListener;

    private RelativeLayout rootLayout;

    private TextView emptyView;

    /**
     * @param context 上下文环境
     * @param height  popup高度
     */
    public GifPopupWindow(Context context, int height) {
        this.context = context;
        this.recyclerView = new RecyclerView(context);
        this.layoutManager = new LinearLayoutManager(context);
        // 0 is LinearLayoutManager.HORIZONTAL, which lays the gifs out in a single row.
        this.layoutManager.setOrientation(0);

        this.rootLayout = new RelativeLayout(context);
        rootLayout.setBackgroundColor(Color.WHITE);
        this.emptyView = new TextView(context);
        this.emptyView.setText("没有找到相关表情");
        this.emptyView.setVisibility(View.GONE);
        this.emptyView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams emptyLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        emptyLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.addView(emptyView, emptyLayoutParams);

        this.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.recyclerView.setLayoutManager(layoutManager);
        adapter = new GifAdapter();
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalCount = layoutManager.getItemCount();
                lastVisible = layoutManager.findLastVisibleItemPosition();
                // Fires when the last visible position is within two of the end: with 20 items,
                // showing position 18 gives 20 <= 20. It fires on every scroll step past that
                // point, so the listener has to ignore calls while a load is running.
                if (totalCount <= lastVisible + 2) {
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        });
        this.recyclerView.setAdapter(adapter);
        rootLayout.addView(recyclerView);

        setContentView(rootLayout);
        setHeight(height);
        // Not focusable, so the input field underneath keeps focus while the popup is shown.
        setFocusable(false);
    }

    private void showEmptyView(){
        emptyView.setVisibility(View.VISIBLE);
    }

    private void hideEmptyView(){
        emptyView.setVisibility(View.GONE);
    }

    /**
     * 设置预览列表锚定的View
     */
    public void setAnchor(View anchor) {
        anchor.getLocationOnScreen(anchorLocation);
        anchorRef = new WeakReference<>(anchor);
    }

    /**
     * 显示Gif列表
     *
     * @param gifs Gif数据
     */
    public void showGifs(List<BQMMGif> gifs) {
        this.recyclerView.scrollToPosition(0);
        // The empty message is toggled before the anchor checks, so it changes even when the popup
        // cannot be shown.
        if (gifs == null || gifs.size() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
        if (anchorRef == null) {
            return;
        }
        View anchor = anchorRef.get();
        if (anchor == null) {
            return;
        }
        // showAtLocation does nothing while the popup is already showing, so the popup is
        // dismissed and shown again to pick up the new list, width and position.
        if (isShowing()) {
            dismiss();
        }
        adapter.setGifs(gifs != null ? gifs : new ArrayList<BQMMGif>());
        setWidth(DensityUtils.getScreenW());
        // The y offset puts the popup's bottom 10dp above the anchor's top. For example, an anchor
        // at y 1500 with a 190px popup and 10dp = 20px gives 1290.
        showAtLocation(anchor, Gravity.NO_GRAVITY, 0, anchorLocation[1] - getHeight() - DensityUtils.dip2px(10));
    }

    /**
     * 加载更多gif
     *
     * @param gifs gif列表
     */
    public void appendGifs(List<BQMMGif> gifs) {
        adapter.appendGifs(gifs);
    }

    /**
     * 设置加载更多
     */
    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public GifAdapter getAdapter() {
        return adapter;
    }

    interface LoadMoreListener {
        void onLoadMore();
    }

}
