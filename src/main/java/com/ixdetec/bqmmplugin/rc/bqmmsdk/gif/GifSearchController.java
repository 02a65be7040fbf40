/*
 * Drives GIF suggestions for the Rong input box: it watches the box's text, fetches search or
 * trending GIFs from BQMM page by page, and shows them in a GifPopupWindow above the box. Results
 * reach the popup only through a main-looper Handler and carry a request id, so answers to
 * superseded queries are dropped. Two flags gate every query; handleState maps numeric codes onto
 * them, and turning either flag off dismisses the popup. setExtension must precede bindListeners,
 * showTrending and search, and setSelectListener must precede any tap on a gif.
 */
package com.ixdetec.bqmmplugin.rc.bqmmsdk.gif;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.ixdetec.bqmmplugin.rc.baseframe.utils.DensityUtils;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.bean.BQMMGif;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.sdk.BQMM;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.sdk.GifCallback;
import com.ixdetec.bqmmplugin.rc.bqmmsdk.sdk.GifPanelConfig;

import io.rong.imkit.RongExtension;

import java.util.List;

public class GifSearchController implements GifPanelConfig {

    /**
     * One shared instance: the context passed on the first getInstance call builds the popup, and
     * later contexts are ignored.
     */
    private static GifSearchController instance;

    private RongExtension extension;

    private boolean trendingEnabled = false;

    private boolean searchEnabled = false;

    private GifSelectListener selectListener;

    private GifPopupWindow popup;

    private boolean trendingMode = true;

    private String searchKey = null;

    /**
     * Incremented by each new trending or search request. Each fetch captures it, and message 101
     * carries it in arg2 for comparison.
     */
    private int requestId = 0;

    /**
     * Number of pages already delivered for the current request. The next fetch asks for pageIndex
     * + 1, so 0 means page 1 is next.
     */
    private int pageIndex = 0;

    private boolean hasMore = true;

    private boolean loading = false;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 101:
                    // ignore results of outdated requests
                    if (msg.arg2 == requestId) {
                        List<BQMMGif> list = (List<BQMMGif>) msg.obj;
                        // The first page replaces the popup's list and shows the popup; later
                        // pages are appended.
                        if (pageIndex == 0) {
                            popup.showGifs(list);
                        } else {
                            popup.appendGifs(list);
                        }
                        pageIndex++;
                        loading = false;
                    }
                    break;
                case 102:
                    popup.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    public GifSearchController(Context context) {
        popup = new GifPopupWindow(context, DensityUtils.dip2px(95));
        popup.setLoadMoreListener(new GifPopupWindow.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (loading || !hasMore){
                    return;
                }
                // pageIndex is at most 5 when a fetch starts, so at most six pages of 20 (120
                // gifs) are loaded per query.
                if (pageIndex <= 5){
                    if (trendingMode){
                        fetchTrendingPage();
                    } else {
                        fetchSearchPage();
                    }
                }
            }
        });
        popup.getAdapter().setListener(new GifAdapter.GifClickListener() {
            @Override
            public void onGifClick(BQMMGif gif) {
                // Clearing the text triggers the text watcher with empty text, which already
                // disables both flags; 10004 then does the same.
                selectListener.onGifSelected(gif);
                extension.getInputEditText().setText("");
                handleState(10004);
            }
        });
    }

    public static GifSearchController getInstance(Context context) {
        if (instance == null) {
            instance = new GifSearchController(context);
        }
        return instance;
    }

    public void setExtension(RongExtension rongExtension) {
        this.extension = rongExtension;
    }

    public void bindListeners() {

        extension.getInputEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 10002 matches no case in handleState, so this call changes nothing.
                handleState(10002);
                if (s.length() != 0) {
                    search(s.toString());
                } else {
                    handleState(10003);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        extension.getInputEditText().getRootView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (extension.getInputEditText() != null) {
                    int[] gitLocation = new int[2];
                    extension.getInputEditText().getLocationOnScreen(gitLocation);
                    int screenHeight = gitLocation[1];
                    // Gap in pixels between the input's bottom and the screen's bottom. For
                    // example, a 1920 screen with the input top at 1800 and a height of 90 leaves
                    // 30, which is under 40, so search is turned off.
                    if (DensityUtils.getScreenH() - screenHeight - extension.getInputEditText().getMeasuredHeight() < 40) {
                        handleState(10001);
                    }
                }
            }
        });

    }

    public void handleState(int state) {
        // 10001 and 10007 clear only search; 10003 and 10004 clear both flags; 10005 sets both;
        // any other code is ignored.
        switch (state) {
            case 10001:
                setSearchEnabled(false);
                break;
            case 10003:
                setSearchEnabled(false);
                setTrendingEnabled(false);
                break;
            case 10004:
                setSearchEnabled(false);
                setTrendingEnabled(false);
                break;
            case 10005:
                setSearchEnabled(true);
                setTrendingEnabled(true);
                break;
            case 10007:
                setSearchEnabled(false);
                break;
            default:
                break;
        }
    }

    public GifPanelConfig setTrendingEnabled(boolean enabled) {
        this.trendingEnabled = enabled;
        if (!enabled && popup.isShowing()) {
            // The dismissal is posted to the handler rather than done directly, so it runs on the
            // main looper after the current work.
            handler.sendEmptyMessage(102);
        }
        return this;
    }

    public GifPanelConfig setSearchEnabled(boolean enabled) {
        this.searchEnabled = enabled;
        if (!enabled && popup.isShowing()) {
            handler.sendEmptyMessage(102);
        }
        return this;
    }

    public void showTrending() {
        // Among the handleState codes, only 10005 sets both flags, so the check below passes here.
        // A search typed after either flag is cleared does nothing until showTrending runs again.
        handleState(10005);
        if (!trendingEnabled || !searchEnabled) {
            return;
        }
        requestId++;
        pageIndex = 0;
        popup.setAnchor(extension.getInputEditText());
        trendingMode = true;
        fetchTrendingPage();
    }

    public void search(String key) {
        if (!trendingEnabled || !searchEnabled) {
            return;
        }
        // The id and page are reset before the empty-key check, so even an empty key makes
        // in-flight results stale.
        requestId++;
        pageIndex = 0;
        popup.setAnchor(extension.getInputEditText());
        trendingMode = false;
        searchKey = key;
        if (TextUtils.isEmpty(searchKey)) {
            return;
        }
        fetchSearchPage();
    }

    private void fetchTrendingPage() {
        loading = true;
        final int id = requestId;
        final int page = pageIndex + 1;
        BQMM.trendingGifsAt(page, 20, new GifCallback<BQMMGif>() {
            @Override
            public void onSuccess(List<BQMMGif> list) {
                Message message = Message.obtain();
                message.what = 101;
                message.arg1 = page;
                message.obj = list;
                message.arg2 = id;
                handler.sendMessage(message);
                // hasMore is set after the result message is posted. A page shorter than 20 stops
                // further loads until a later fetch returns a full page.
                hasMore = list.size() >= 20;
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    private void fetchSearchPage() {
        loading = true;
        final int id = requestId;
        final int page = pageIndex + 1;
        BQMM.searchGifsWithKey(searchKey, page, 20, new GifCallback<BQMMGif>() {
            @Override
            public void onSuccess(List<BQMMGif> list) {
                Message message = Message.obtain();
                message.what = 101;
                message.arg1 = page;
                message.obj = list;
                message.arg2 = id;
                handler.sendMessage(message);
                hasMore = list.size() >= 20;
            }

            @Override
            public void onFailure(String msg) {

            }
        });
    }

    public void setSelectListener(GifSelectListener selectListener) {
        this.selectListener = selectListener;
    }
}
