/*
 * Shows one goods list for the supplier and goods type passed in the fragment arguments, as a
 * paged RecyclerView with a header whose tips and buttons depend on the type. Full loads,
 * pull-to-refresh and load-more go through MyGoodsListPresenterImpl, which answers through the
 * MyGoodsListView callbacks that fill mList, the same list object the MyGoodsListAdapter draws.
 * Per-item actions come back from the adapter through GoodsListAdapterDelegate; each stores its
 * target item in supplierGoodsValues before the request, so the matching success callback knows
 * which row to update or remove. initView (from onCreateView) must run before initData (from
 * onActivityCreated), and the header is inflated only when the first list response arrives.
 */
package com.pririren.yunyue.business.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.ralnorel.ImagePicker;
import com.ralnorel.bean.ImageItemT;
import com.ralnorel.ui.ImageGridActivity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.activity.MyCheckAddressetailsActivity;
import com.pririren.yunyue.business.activity.MyGoodsWaitForSaleListActivity;
import com.pririren.yunyue.business.activity.ScanActivity2;
import com.pririren.yunyue.business.adapter.MyGoodsListAdapter;
import com.pririren.yunyue.business.presenter.CustomCenterPresenterImpl;
import com.pririren.yunyue.business.presenter.MyGoodsListPresenterImpl;
import com.pririren.yunyue.business.values.FileUri;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.business.values.SupplierGoodsListValues;
import com.pririren.yunyue.business.values.SupplierGoodsValues;
import com.pririren.yunyue.business.view.CustomCenterView;
import com.pririren.yunyue.business.view.MyGoodsListView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.utils.FileUploadOSSLogic;
import com.pririren.yunyue.utils.GlideImageLoader;
import com.pririren.yunyue.utils.ImageUtils;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Tools;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyGoodsListFragment extends Fragment implements MyGoodsListView ,CustomCenterView,MyGoodsListAdapter.GoodsListAdapterDelegate {

    /**
     * Request code for the scan screen; onActivityResult also routes here any result that is not
     * an image-picker result.
     */
    private static final int RESULT_CODE = 1;
    private String date = "";
    private String imgUrl = "";
    /**
     * Set once the header has been inflated, so later responses do not add a second header.
     */
    private boolean isFirst;
    private ProgressBar progressBar;
    private View noOrderView, netErrorView;
    private RecyclerView mRecyclerView;
    private MyGoodsListPresenterImpl presenter;
    /**
     * 1-based page index: reset to 1 by every full load and pull-to-refresh, raised by load-more,
     * and lowered again when a load-more fails.
     */
    private int nowPage;
    /**
     * Handed by reference to the adapter, so every change here only shows after
     * notifyDataSetChanged.
     */
    private List<SupplierGoodsValues> mList = new ArrayList<SupplierGoodsValues>();
    private MyGoodsListAdapter myGoodsListAdapter;
    /**
     * Read from the arguments; setDataTopView has branches only for 1, 2, 4, 5 and 9, and any
     * other value, including 0 when the key is missing, leaves the header as inflated.
     */
    private int goodsType;
    private String sid = "";
    /**
     * When true the list loads as soon as initData runs; otherwise the first load waits for
     * setUserVisibleHint or an outside call to requestData.
     */
    private boolean isRequetData = false;
    private SVProgressHUD mSVProgressHUD;
    private SmartRefreshLayout refreshLayout;
    private ClassicsHeader refreshHeard;
    private ClassicsFooter loadMore;
    /**
     * Paging info from the last full load; while it is null, load-more closes the footer without
     * sending a request.
     */
    private Page mPage;
    /**
     * Item that the pending main-picture, delete, delivery, recheck or revoke request is about;
     * the success callbacks update or remove this object.
     */
    private SupplierGoodsValues supplierGoodsValues;
    private TextView tipTv, reasonTv, countTv;
    private View sendSampleLayout, submitLayout, customLayout;
    /**
     * Last full or empty response; setDataTopView reads its counts, and the success callbacks
     * reuse it when the list runs empty.
     */
    private SupplierGoodsListValues supplierGoodsListValues;

    private OSS oss;
    private Activity mActivity;
    private CustomCenterPresenterImpl customCenterPresenter;
    /**
     * Filled asynchronously by getCustomTelSucceed; while empty, the contact button shows a
     * failure toast instead of dialing.
     */
    private String serviceTel = "";
    private int waitSaleCount;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the adapter and for toasts shown from presenter callbacks.
        mActivity = getActivity();
    }

    /**
     * One listener shared by the header's clickable views, dispatching on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_show_address://查看收获地址
                    startActivity(new Intent(getActivity(), MyCheckAddressetailsActivity.class));
                    break;
                case R.id.layout_submit://提交检测
                    // The scan result comes back to onActivityResult under RESULT_CODE with the
                    // scanned text in the "code" extra.
                    startActivityForResult(new Intent(getActivity(), ScanActivity2.class), RESULT_CODE);//扫描二维码
                    break;
                case R.id.layout_connect://联系我们
                    if (!TextUtils.isEmpty(serviceTel)) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceTel));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else
                        ToastUtils.ToastShortMessage(getActivity(), "获取电话失败");
                    break;
                case R.id.img_del_tip://删除提示框
                    // Only hides the sample tip; setDataTopView shows it again for type 1 on the
                    // next response.
                    sendSampleLayout.setVisibility(View.GONE);
                    break;
                case R.id.tv_tip://点击看提示框
                    // Opens the waiting-for-sale list for the same supplier id.
                    startActivity(new Intent(getActivity(), MyGoodsWaitForSaleListActivity.class).putExtra("sid", sid));
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_list, container, false);
        // The picker is a shared singleton; with the select limit of 1 set here, onActivityResult
        // reads only the first returned image.
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setMultiMode(true);//多选模式
        imagePicker.setCrop(false);        //不裁剪
        imagePicker.setShowCamera(false);  //不显示相机
        imagePicker.setSelectLimit(1);    //选中数量限制
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID",
                "YOUR_ACCESS_KEY_SECRET");
        ClientConfiguration conf = new ClientConfiguration();
        // Both timeouts are 15 * 1000 = 15000 ms.
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次
        OSSLog.enableLog();
        oss = new OSSClient(getActivity(), "http://oss-cn-shanghai.aliyuncs.com/", credentialProvider, conf);
        // Views must be looked up here, before onActivityCreated calls initData, which sets the
        // adapter on mRecyclerView.
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the RecyclerView and refresh layout already exist when the
        // adapter and presenters are built.
        initData();
    }

    /**
     * Needs myGoodsListAdapter, so it can only run after initData; the list callbacks call it on
     * every response and the isFirst guard makes each call after the first do nothing.
     */
    private void initHeaderView() {
        if (!isFirst) {
            isFirst = true;
            // Inflated without a parent; the adapter places it as a header row.
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_goods_list, null);
            //提示
            tipTv = (TextView) headerView.findViewById(R.id.tv_tip);
            tipTv.setOnClickListener(clickListener);
            //商品数
            countTv = (TextView) headerView.findViewById(R.id.tv_sale_count);
            //提交
            sendSampleLayout = headerView.findViewById(R.id.layout_send_sample);
            //提交检测
            submitLayout = headerView.findViewById(R.id.layout_scan);
            //联系客服
            customLayout = headerView.findViewById(R.id.layout_customer);
            //停售理由
            reasonTv = (TextView) headerView.findViewById(R.id.tv_content);
            //检测地址
            headerView.findViewById(R.id.tv_show_address).setOnClickListener(clickListener);
            //提交检测
            headerView.findViewById(R.id.layout_submit).setOnClickListener(clickListener);
            //联系客服
            headerView.findViewById(R.id.layout_connect).setOnClickListener(clickListener);
            //关闭提示框
            headerView.findViewById(R.id.img_del_tip).setOnClickListener(clickListener);
            //无提交
            noOrderView = headerView.findViewById(R.id.layout_no_order);
            // noOrderView and the other header fields stay null until this line has run, which is
            // why requestData and showFailView check noOrderView for null.
            myGoodsListAdapter.addHeaderView(headerView);
        }
    }

    /**
     * getArguments must be non-null; a missing goodsType reads as 0 and a missing sid as null.
     */
    private void initData() {
        Bundle bundle = getArguments();
        goodsType = bundle.getInt("goodsType");
        sid = bundle.getString("sid");
        isRequetData = bundle.getBoolean("isRequetData", false);
        // The adapter gets mList itself, so clear and addAll on the field change what it shows.
        myGoodsListAdapter = new MyGoodsListAdapter(mActivity, mList, goodsType);
        mRecyclerView.setAdapter(myGoodsListAdapter);
        myGoodsListAdapter.setGoodsListAdapterDelegate(this);
        // Both presenters get this fragment as their view, so their results arrive at the
        // callbacks below.
        presenter = new MyGoodsListPresenterImpl(this);
        //获取电话
        customCenterPresenter = new CustomCenterPresenterImpl(this);
        if (isRequetData) {
            requestData();
        }
    }

    /**
     * Sets up the progress bar, the error view, the refresh layout and the RecyclerView; called
     * from onCreateView before initData.
     */
    private void initView(View view) {
        mSVProgressHUD = new SVProgressHUD(getActivity());
        progressBar = (ProgressBar) view.findViewById(R.id.progress_img);
        netErrorView = view.findViewById(R.id.layout_net_error);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        refreshHeard = (ClassicsHeader) view.findViewById(R.id.refreshLayout_Heard);
        loadMore = (ClassicsFooter) view.findViewById(R.id.loadLayout_Footer);
        refreshLayout.setEnableAutoLoadmore(false);
        // Pull-to-refresh stays off until the first full response turns it on in
        // initData(SupplierGoodsListValues), so a refresh cannot start while the first load is
        // still running.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 makes initData(SupplierGoodsListValues) clear the old rows
                // before adding the new page.
                nowPage = 1;
                presenter.getGoodsList(sid, goodsType);
            }
        });
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // No paging info yet, so the footer is just closed.
                if (null == mPage) {//没有数据的时候刷新
                    if (refreshLayout.isLoading()) {
                        refreshLayout.finishLoadmore(true);
                    }
                } else {
                    nowPage++;
                    // Example: with a page count of 3 and nowPage at 3, the increment gives 4 > 3,
                    // so the footer closes with a toast and no request is sent; nowPage stays past
                    // the end, so later pulls hit the same branch.
                    if (nowPage > mPage.getPageCount()) {//数据加载完成了
                        if (refreshLayout.isLoading()) {
                            refreshLayout.finishLoadmore(true);
                            ToastUtils.toastError(mActivity, "没有更多数据了");
                        }
                    } else {//加载数据
                        // The answer arrives at loadMoreData, getMoreFail or noMoreGoods.
                        presenter.getMoreGoodsList(sid, goodsType, nowPage);
                    }
                }
            }
        });
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_goods);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        // Vertical LinearLayoutManager; the adapter is attached later in initData.
        mRecyclerView.setLayoutManager(manager);

        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the network-error view retries a full load.
                requestData();
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() is false until the view is attached and shown, which keeps an early hint
        // from reaching requestData before onCreateView has set up the views; after that, each
        // time the page becomes visible it reloads from page 1.
        if (isVisibleToUser && isVisible()) {
            requestData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Full reload, also called from outside: empties the list, shows the progress bar, then asks
     * for page 1 and the service phone number.
     */
    public void requestData() {
        // Pull-to-refresh is turned off again until the new first-page response arrives.
        refreshLayout.setEnableRefresh(false);
        mList.clear();
        // The list is emptied and redrawn before the request, so old rows are not shown while
        // loading.
        myGoodsListAdapter.notifyDataSetChanged();
        nowPage = 1;
        progressBar.setVisibility(View.VISIBLE);
        if (null != noOrderView) {
            noOrderView.setVisibility(View.GONE);
        }
        netErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        presenter.getGoodsList(sid, goodsType);
        customCenterPresenter.getCustomTelInfo();
    }

    //设置顶部信息
    private void setDataTopView() {

        // Each branch shows the waiting-for-sale tip only when the ready count is not exactly the
        // string "0"; for example a count of "3" puts 3 into the tip text. Views made visible here
        // are not hidden again, since goodsType is read only once from the arguments.
        switch (goodsType) {
            case 1:
                if (TextUtils.equals(supplierGoodsListValues.getReady_count(), "0")) {
                    tipTv.setVisibility(View.GONE);
                } else {
                    tipTv.setVisibility(View.VISIBLE);
                    tipTv.setText("待售：" + supplierGoodsListValues.getReady_count() + "件,请督促供货商及时缴纳保证金，以便商品顺利出售。");
                }
                // Type 1 shows the sample-sending tip and the scan-to-submit area; this undoes a
                // close done through img_del_tip.
                sendSampleLayout.setVisibility(View.VISIBLE);
                submitLayout.setVisibility(View.VISIBLE);
                break;
            case 2://审核中

                if (TextUtils.equals(supplierGoodsListValues.getReady_count(), "0")) {
                    tipTv.setVisibility(View.GONE);
                } else {
                    tipTv.setVisibility(View.VISIBLE);
                    tipTv.setText("待售：" + supplierGoodsListValues.getReady_count() + "件,请督促供货商及时缴纳保证金，以便商品顺利出售。");
                }
                customLayout.setVisibility(View.VISIBLE);
                reasonTv.setText("收到样品后，总部会及时审核商品，请耐心等待");
                break;
            case 4://已停售

                if (TextUtils.equals(supplierGoodsListValues.getReady_count(), "0")) {
                    tipTv.setVisibility(View.GONE);
                } else {
                    tipTv.setVisibility(View.VISIBLE);
                    tipTv.setText("待售：" + supplierGoodsListValues.getReady_count() + "件,请督促供货商及时缴纳保证金，以便商品顺利出售。");
                }
                countTv.setVisibility(View.VISIBLE);
                // Types 4 and 5 show the total from the response's page, so getPage() must be
                // non-null for these types.
                countTv.setText("停售：" + supplierGoodsListValues.getPage().getTotalCount() + "件");
                break;
            case 5://展示中

                if (TextUtils.equals(supplierGoodsListValues.getReady_count(), "0")) {
                    tipTv.setVisibility(View.GONE);
                } else {
                    tipTv.setVisibility(View.VISIBLE);
                    tipTv.setText("待售：" + supplierGoodsListValues.getReady_count() + "件,请督促供货商及时缴纳保证金，以便商品顺利出售。");
                }
                countTv.setVisibility(View.VISIBLE);
                countTv.setText("在售：" + supplierGoodsListValues.getPage().getTotalCount() + "件");
                break;
            case 9://未通过
                if (TextUtils.equals(supplierGoodsListValues.getReady_count(), "0")) {
                    tipTv.setVisibility(View.GONE);
                } else {
                    tipTv.setVisibility(View.VISIBLE);
                    tipTv.setText("待售：" + supplierGoodsListValues.getReady_count() + "件,请督促供货商及时缴纳保证金，以便商品顺利出售。");
                }
                customLayout.setVisibility(View.VISIBLE);
                reasonTv.setText("很遗憾，以下商品不符合平台规范，不予上架");
                break;
        }


    }

    @Override
    public void initData(SupplierGoodsListValues data) {
        supplierGoodsListValues = data;
        // The header must exist before setDataTopView writes to its views.
        initHeaderView();
        refreshLayout.setEnableRefresh(true);
        // Ends a pull-to-refresh that triggered this load.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(true);
        }
        setDataTopView();
        // Paging info for later load-more checks comes only from this full load.
        mPage = data.getPage();
        progressBar.setVisibility(View.GONE);
        noOrderView.setVisibility(View.GONE);
        netErrorView.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        // Page 1 replaces the list; both full-load paths set nowPage to 1, so old rows are dropped
        // before the new page is appended.
        if (nowPage == 1) {
            mList.clear();
        }
        mList.addAll(data.getGoods_list());
        myGoodsListAdapter.notifyDataSetChanged();
    }

    @Override
    public void showFailView(ErrorValue statusValues) {
        try {
            // A running refresh is marked failed only when there are no rows to show.
            if (null != mList && mList.size() == 0 && refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh(false);
            }
            progressBar.setVisibility(View.GONE);
            // The list is hidden and only the tappable error view stays, so a retry goes through
            // requestData.
            netErrorView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            if (null != noOrderView) {
                noOrderView.setVisibility(View.GONE);
            }
            ToastUtils.toastError(mActivity, statusValues.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void showNoGoodsView(SupplierGoodsListValues data) {
        try {
            supplierGoodsListValues = data;
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh(true);
            }
            initHeaderView();
            // Clears and redraws only when rows are present.
            if (mList.size() != 0) {
                mList.clear();
                myGoodsListAdapter.notifyDataSetChanged();
            }
            setDataTopView();
            // Shows the empty state inside the header and keeps the refresh layout visible so the
            // user can still pull to refresh.
            noOrderView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            netErrorView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void loadMoreData(SupplierGoodsListValues data) {
        try {
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore(true);
            }
            mList.addAll(data.getGoods_list());
            myGoodsListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getMoreFail(ErrorValue statusValues) {
        try {
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore(true);
                ToastUtils.toastError(mActivity, "加载失败");
            }
            // Undoes the increment from onLoadmore so the next pull asks for the same page again;
            // for example nowPage goes from 2 to 3, the request fails, and it returns to 2.
            nowPage--;
            // The server message is shown in every case, after the generic failure toast shown
            // only when the footer was loading.
            ToastUtils.toastError(mActivity, statusValues.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void noMoreGoods() {
        try {
            if (refreshLayout.isLoading()) {
                refreshLayout.finishLoadmore(true);
            }
            ToastUtils.toastError(mActivity, "没有更多");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //改变主图
    @Override
    public void changeMainPicture(SupplierGoodsValues supplierGoodsValue) {
        // Remembers the item so the upload callback knows whose picture to change; the picker
        // answers under request code 101.
        this.supplierGoodsValues = supplierGoodsValue;
        Intent intent = new Intent(getActivity(), ImageGridActivity.class);
        intent.putExtra(ImageGridActivity.EXTRA_TAKE, true);  //显示拍照按钮
        startActivityForResult(intent, 101);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results are found by result code first, so an image-picker result never reaches
        // the scan branch.
        if (resultCode == ImageGridActivity.RESULT_CODE_ITEMS) {
            if (null != data && (requestCode == 100 || requestCode == 101)) {
                ArrayList<ImageItemT> images = (ArrayList<ImageItemT>) data.getSerializableExtra(ImageGridActivity.EXTRA_RESULT_ITEMS);
                // Only the first image is used; the picker's select limit is 1.
                String main_pic = images.get(0).path;
                // The progress HUD stays up until the upload fails or the presenter reports the
                // picture change.
                mSVProgressHUD.showWithStatus("上传中...");
                submitToOSS(main_pic);
            }
        } else if (requestCode == RESULT_CODE) {
            if (null != data) {
                // The scanned code is wrapped in a new item holding only that code and sent
                // through the same path as a delivery from the adapter.
                String code = data.getStringExtra("code");
                SupplierGoodsValues supplierGoodsValue = new SupplierGoodsValues();
                supplierGoodsValue.setCode(code);
                setGoodsDelivery(supplierGoodsValue);//提交送测
            }
        }
    }

    //上传oss
    private void submitToOSS(String main_pic) {
        FileUploadOSSLogic.getInstance().uploadFile(ImageUtils.saveBitmap(getActivity(), main_pic), "attract_investment", new FileUploadOSSLogic.UploadFileCallback() {
            @Override
            public void uploadFailed() {
                // An upload failure only closes the HUD; no message is shown.
                mSVProgressHUD.dismiss();
            }

            @Override
            public void uploadSuccess(FileUri key) {
                // The URL is kept in imgUrl until the presenter answers, because the success
                // callback writes it into the item.
                imgUrl = key.getUrl();
                // Uses the item stored by changeMainPicture, so that field must not change between
                // picking and upload.
                presenter.changeMainPicture(supplierGoodsValues.getId(), imgUrl);
            }
        });
    }

    //修改主图成功
    @Override
    public void changeMainPictureSuccess() {
        mSVProgressHUD.dismiss();
        // The item is the same object held in mList, so changing it and redrawing shows the new
        // picture without reloading.
        supplierGoodsValues.setMain_pic(imgUrl);
        myGoodsListAdapter.notifyDataSetChanged();
        ToastUtils.ToastShortMessage(getActivity(), "修改成功");
        // Cleared after each result so a stale URL is never reused.
        imgUrl = "";
    }

    //修改主图失败
    @Override
    public void changeMainPictureFail(ErrorValue statusValues) {
        mSVProgressHUD.dismiss();
        imgUrl = "";
        ToastUtils.ToastShortMessage(getActivity(), statusValues.getMessage().toString());
    }

    //删除商品
    @Override
    public void deleteGoods(SupplierGoodsValues supplierGoodsValue) {
        mSVProgressHUD.showWithStatus("删除中...");
        // Stored first, so deleteGoodsSuccess can find the row to remove.
        supplierGoodsValues = supplierGoodsValue;
        presenter.deleteGoods(supplierGoodsValue.getId());
    }

    //删除商品成功
    @Override
    public void deleteGoodsSuccess() {
        mSVProgressHUD.dismiss();

        // Removes the stored item from the shared list, then redraws.
        mList.remove(supplierGoodsValues);
        ToastUtils.ToastShortMessage(getActivity(), "删除成功");
        myGoodsListAdapter.notifyDataSetChanged();
        // When the last row goes, the empty view is shown using the response from the last full
        // load, so header counts are not refreshed.
        if (mList.size() == 0) {
            showNoGoodsView(supplierGoodsListValues);
        }
    }

    //删除商品失败
    @Override
    public void deleteGoodsFail(ErrorValue statusValues) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(getActivity(), statusValues.getMessage().toString());
    }

    //提交送测
    @Override
    public void setGoodsDelivery(SupplierGoodsValues supplierGoodsValue) {
        mSVProgressHUD.showWithStatus("提交中...");
        supplierGoodsValues = supplierGoodsValue;
        // Reached both from the adapter and from the scan result; the presenter gets the item's id
        // and its code.
        presenter.setGoodsDeliver(supplierGoodsValue.getId(), supplierGoodsValue.getCode());
    }

    //提交送测成功
    @Override
    public void setGoodsDeliverSuccess() {
        mSVProgressHUD.dismiss();

        // After a successful submission the item leaves this list, and the empty view appears once
        // the list is empty.
        mList.remove(supplierGoodsValues);
        ToastUtils.ToastShortMessage(getActivity(), "提交成功");
        myGoodsListAdapter.notifyDataSetChanged();
        if (mList.size() == 0) {
            showNoGoodsView(supplierGoodsListValues);
        }
    }

    @Override
    public void setGoodsDeliverFail(ErrorValue statusValues) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(getActivity(), statusValues.getMessage().toString());
    }

    //重新申请
    @Override
    public void recheck(SupplierGoodsValues supplierGoodsValue) {
        mSVProgressHUD.showWithStatus("申请中...");
        supplierGoodsValues = supplierGoodsValue;
        // Sends the item's id and code again for a new review.
        presenter.setRecheck(supplierGoodsValue.getId(), supplierGoodsValue.getCode());
    }

    //重新申请成功
    @Override
    public void setRecheckSuccess() {
        mSVProgressHUD.dismiss();

        // A successfully re-submitted item leaves this list, as after delete and delivery.
        mList.remove(supplierGoodsValues);
        ToastUtils.ToastShortMessage(getActivity(), "申请成功");
        myGoodsListAdapter.notifyDataSetChanged();
        if (mList.size() == 0) {
            showNoGoodsView(supplierGoodsListValues);
        }
    }

    @Override
    public void setRecheckFail(ErrorValue statusValues) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(getActivity(), statusValues.getMessage().toString());
    }

    //撤销
    @Override
    public void revokeGoods(SupplierGoodsValues supplierGoodsValue) {
        mSVProgressHUD.showWithStatus("撤销中...");
        supplierGoodsValues = supplierGoodsValue;
        // Revoke sends only the item's id.
        presenter.revokeGoods(supplierGoodsValue.getId());
    }

    //撤销成功
    @Override
    public void revokeGoodsSuccess() {
        mSVProgressHUD.dismiss();

        // A revoked item leaves this list; an empty list again switches to the empty view.
        mList.remove(supplierGoodsValues);
        ToastUtils.ToastShortMessage(getActivity(), "撤销成功");
        myGoodsListAdapter.notifyDataSetChanged();
        if (mList.size() == 0) {
            showNoGoodsView(supplierGoodsListValues);
        }
    }

    @Override
    public void revokeGoodsFail(ErrorValue statusValues) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(getActivity(), statusValues.getMessage().toString());
    }

    //查看大图
    @Override
    public void lookBigPic(SupplierGoodsValues supplierGoodsValues) {
        // Previews just this item's main picture as a one-image list, starting at index 0.
        ArrayList<String> list = new ArrayList<>();
        list.add(supplierGoodsValues.getMain_pic());
        Tools.previewPicture(0, list, false, 0);
    }

    @Override
    public void getCustomTelSucceed(JSONObject customCenterValues) {
        // optString returns an empty string when "value" is missing, which keeps the contact
        // button on its failure toast.
        serviceTel = customCenterValues.optString("value");
    }

    @Override
    public void getCustomTelFailure(ErrorValue statusValues) {
        // A phone-number failure also closes the progress HUD and shows the server message.
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(getActivity(), statusValues.getMessage().toString());
    }

    //返回商品列表数据
    private List<SupplierGoodsValues> getData() {
        // Adds 9 items with ids 1 to 9 straight into mList and returns mList itself; each code
        // joins a fixed prefix, i, "000" and goodsType, so i = 2 with goodsType 5 ends in "20005".
        for (int i = 1; i < 10; i++) {
            SupplierGoodsValues supplierGoodsValues = new SupplierGoodsValues();
            supplierGoodsValues.setId(String.valueOf(i));
            supplierGoodsValues.setMain_pic("");
            supplierGoodsValues.setCode("9500857" + i + "000" + goodsType);
            supplierGoodsValues.setValidate_time("2018-" + i + "-" + i);
            mList.add(supplierGoodsValues);
        }
        return mList;
    }


}
