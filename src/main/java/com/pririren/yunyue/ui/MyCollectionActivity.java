/*
 * Shows a paged list of the user's collected items, loaded through MyCollectionPresenterImpl and
 * reported back through the MyCollectionView callbacks. onCreate reads the "ischat" extra, builds
 * the list, then requests page nowPage. Pull-to-refresh resets nowPage to 1 and load-more advances
 * it; getCollectionListSuccess merges each result into collectionList, and getCollectionFail rolls
 * the page back after a failed load-more. In chat mode a tap returns the chosen item as the
 * activity result; otherwise a tap opens a video or a picture, and a long press offers deletion,
 * whose success removes the row at deleteIndex. Long descriptions are clipped to maxDescripLine
 * lines and toggled by showMoreListener, which keeps the expanded state in the text view's tag.
 */
package com.pririren.yunyue.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.adapter.MyCollectionAdapter;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.MyCollectionPresenterImpl;
import com.pririren.yunyue.newvalue.MyCollectionValue;
import com.pririren.yunyue.newview.MyCollectionView;
import com.pririren.yunyue.pictureviewer.ImagePagerActivity;
import com.pririren.yunyue.pictureviewer.PictureConfig;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.video.PlayVideoActivity;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity implements MyCollectionView {
    private LinearLayout layout_no_data;
    private ListView mclListView;
    private List<MyCollectionValue> collectionList;
    private MyCollectionAdapter collectionAdapter;
    /**
     * Sizing callback handed to the adapter; it fixes a description's height from its line count
     * and the Boolean expand flag stored in the view's tag.
     */
    private MyCollectionAdapter.setLineHeight setlineHeight;
    private MyCollectionPresenterImpl presenter;
    private SVProgressHUD mSVProgressHUD;
    /**
     * Paging info from the last successful load; null until then, and load-more compares nowPage
     * with its getPageCount.
     */
    private Page mPage;
    private SmartRefreshLayout refreshLayout;
    /**
     * One-based page being requested; refresh resets it to 1 and load-more increments it before
     * asking.
     */
    private int nowPage = 1;
    private int maxDescripLine = 6;
    private Dialog dialog;
    /**
     * Row chosen in the delete dialog; deleteCollectionSuccess removes this index, so it has to
     * still match the row when the reply arrives.
     */
    private int deleteIndex = -1;
    private boolean isChat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycollection);
        presenter = new MyCollectionPresenterImpl(this);
        mSVProgressHUD = new SVProgressHUD(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // Read before initview runs, because initview uses isChat to decide whether the
                // long-press delete listener is installed.
                isChat = bundle.getBoolean("ischat", false);
            }
        }
        initview();
        getData();
    }

    private void initview() {
        setlineHeight = new MyCollectionAdapter.setLineHeight() {
            @Override
            public void setHeight(TextView textcontent, TextView imagemore, String content) {
                int count = textcontent.getLineCount();
                int lineht = textcontent.getLineHeight();
                // The tag has to hold a Boolean, since unboxing a missing (null) tag in the if
                // below throws.
                Boolean tag = (Boolean) textcontent.getTag();
                if (tag) {
                    textcontent.setHeight(lineht * count);
                } else {
                    // The literal 6 matches maxDescripLine; for 10 lines of 40px, a collapsed view
                    // gets 240px and an expanded one 400px.
                    if (count > 6) {
                        textcontent.setHeight(maxDescripLine * lineht);
                    } else {
                        textcontent.setHeight(lineht * count);
                    }

                }
                // The toggle only appears when the text is longer than the cap, and each call
                // binds a new showMoreListener to this text view.
                imagemore.setVisibility(count > maxDescripLine ? View.VISIBLE : View.GONE);
                imagemore.setOnClickListener(new showMoreListener(textcontent));

            }


        };
        layout_no_data = (LinearLayout) findViewById(R.id.layout_no_data);
        mclListView = (ListView) findViewById(R.id.activity_my_listview);
        collectionList = new ArrayList<>();
        collectionAdapter = new MyCollectionAdapter(this, setlineHeight);
        mclListView.setAdapter(collectionAdapter);
        if (!isChat) {
            mclListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // The list position is used directly as the collectionList index.
                    MyCollectionValue model = collectionList.get(position);
                    String itemId = model.getId();
                    showdialog(itemId, position);
                    return true;
                }
            });
        }
        mclListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isChat) {
                    MyCollectionValue model = collectionList.get(position);
                    model.getText();
                    Intent intent = new Intent();
                    // The whole model travels as an extra, so MyCollectionValue has to be
                    // Serializable or Parcelable for putExtra to accept it.
                    intent.putExtra("collectValue", model);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {

                    MyCollectionValue model = collectionList.get(position);
                    // Type 1 items hold a video URL in their text and type 2 items an image
                    // address; other types do nothing on tap.
                    if (model.getType() == 1) {
                        String path = model.getText();
                        Intent intent = new Intent(MyCollectionActivity.this, PlayVideoActivity.class);
                        intent.putExtra("url", path);
                        startActivity(intent);
                    } else if (model.getType() == 2) {
                        ArrayList<String> list = new ArrayList<>();
                        list.add(model.getText());
                        previewPicture(list, 0);

                    }
                }


            }
        });
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        // Auto load-more is off, so the next page is fetched only when the user pulls up.
        refreshLayout.setEnableAutoLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                nowPage = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the check; with getPageCount 3 and nowPage 3,
                // nowPage becomes 4, which is above 3, so no request is sent.
                nowPage++;
                // With no paging info yet, the first page is fetched again instead of page 2.
                if (mPage == null) {
                    nowPage = 1;
                    getData();
                } else if (nowPage > mPage.getPageCount()) {
                    if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadmore(true);
                        ToastUtils.ToastShortMessage(MyCollectionActivity.this, "没有更多数据了");
                    }
                } else {
                    getData();
                }
            }
        });
    }

    private void getData() {
        // The progress overlay shown here is dismissed by both the success and the failure
        // callback.
        mSVProgressHUD.showWithStatus("加载中");
        presenter.getCollectionList(nowPage);
    }

    public void showdialog(final String id, final int index) {
        // Each long press builds a new dialog and records the row so the success callback knows
        // what to remove.
        deleteIndex = index;
        dialog = new Dialog(this, R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(this).inflate(R.layout.collection_del_text, null);
        TextView tvdel = (TextView) view.findViewById(R.id.deltext);
        tvdel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteCollection(id, index);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);

        dialog.show();
    }

    private void deleteCollection(String id, int index) {
        mSVProgressHUD.showWithStatus("删除中");
        // The id string must be numeric, as Integer.parseInt throws NumberFormatException
        // otherwise.
        presenter.deleteCollection(Integer.parseInt(id));
    }

    /**
     * Expands or collapses one description by animating its height, flipping the tag flag and the
     * button label.
     */
    private class showMoreListener implements View.OnClickListener {
        private Boolean isExpand;

        public showMoreListener(TextView content) {
            tx_content = content;
        }

        private TextView tx_content;

        @Override
        public void onClick(View v) {
            tx_content.clearAnimation();
            // clearAnimation stops a running toggle first, so the new one starts from whatever
            // height the view has reached.
            final int startValue = tx_content.getHeight();
            int delta = 0;
            int durationMillis = 350;
            final Boolean isExpand = (Boolean) tx_content.getTag();
            if (!isExpand) {
                final TextView textView = (TextView) v;
                // For 10 lines of 40px collapsed at 240px, delta is 400 − 240 = 160.
                delta = (tx_content.getLineHeight() * tx_content.getLineCount()) - startValue;
                textView.setText("收起");
                tx_content.setTag(true);
            } else {
                // Collapsing that same 400px view gives 6 × 40 − 400 = −160.
                delta = tx_content.getLineHeight() * maxDescripLine - startValue;
                ((TextView) v).setText("全文");
                tx_content.setTag(false);
            }
            final int finalDelta = delta;
            // animate the text height from its current value towards the target height
            Animation animation = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // Linear per-frame height; halfway through, 240 + 160 × 0.5 gives 320px.
                    tx_content.setHeight((int) (startValue + finalDelta * interpolatedTime));
                }
            };
            animation.setDuration(durationMillis);
            tx_content.startAnimation(animation);
        }
    }

    /**
     * For example, 10dp becomes 20px on a screen with density 2.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void getCollectionListSuccess(Page page, List<MyCollectionValue> collectionvalue) {
        mSVProgressHUD.dismiss();
        // Kept for the load-more listener's end-of-list check.
        this.mPage = page;

        // Old rows are dropped on refresh before new ones are added, and the refresh spinner is
        // stopped.
        if (refreshLayout.isRefreshing()) {
            collectionList.clear();
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
        // Page 1 always replaces the rows, including the first load from onCreate and the
        // null-page retry.
        if (nowPage == 1) {
            collectionList.clear();
        }


        // An empty list swaps the list for the no-data layout.
        if (collectionvalue != null && collectionvalue.size() > 0) {
            mclListView.setVisibility(View.VISIBLE);
            layout_no_data.setVisibility(View.GONE);
            collectionList.addAll(collectionvalue);
            collectionAdapter.setData(collectionList);
        } else if (collectionList.isEmpty()) {
            mclListView.setVisibility(View.GONE);
            layout_no_data.setVisibility(View.VISIBLE);
        }
        collectionAdapter.notifyDataSetChanged();
    }


    @Override
    public void getCollectionFail(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
            // Steps back so the next pull retries the failed page; a failed request for page 3
            // returns nowPage to 2.
            if (nowPage > 1) {
                nowPage--;
            }
        }
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }

    @Override
    public void deleteCollectionSuccess() {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, "删除成功");
        // Uses the index saved by showdialog.
        collectionList.remove(deleteIndex);
        collectionAdapter.notifyDataSetChanged();
    }

    /**
     * Opens the image pager at the given position, with the page number hidden, downloads allowed
     * into "pictureviewer", and a default placeholder.
     */
    public void previewPicture(ArrayList<String> picInfos, int position) {
        PictureConfig config = new PictureConfig.Builder()
                .setListData(picInfos)
                .setPosition(position)
                .setDownloadPath("pictureviewer")
                .setIsShowNumber(false)
                .needDownload(true)
                .setPlacrHolder(R.drawable.icon_default)
                .build();
        ImagePagerActivity.startActivity(this, config);
    }
}
