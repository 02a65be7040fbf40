/*
 * Gathers goods, each a bar code and a main picture, into a list shown in a RecyclerView and
 * submits them in one batch for the store id passed as "sid". Items come from the launching
 * intent's "code" and "main_pic" extras and from UpdateData events received on the EventBus.
 * Submitting needs the terms toggle switched on and at least one item. The presenter then answers
 * through addGoodsListSuccess or addGoodsListFail, and both dismiss the progress HUD. The EventBus
 * registration spans onCreate to onDestroy.
 */
package com.pririren.yunyue.business.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririren.yunyue.BaseActivity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.LinePathView;
import com.pririren.yunyue.business.adapter.AddGoodsAdapter;
import com.pririren.yunyue.business.presenter.AddGoodsPresenterImpl;
import com.pririren.yunyue.business.values.AddGoodsValues;
import com.pririren.yunyue.business.view.AddGoodsView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Tools;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.utils.FileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 一次添加多个商品
 */
public class AddGoodsListActivity extends BaseActivity implements View.OnClickListener, AddGoodsView {

    /**
     * The adapter is given this same list, so every add or remove here must be followed by
     * notifyDataSetChanged.
     */
    private List<AddGoodsValues> mList = new ArrayList<>();

    private AddGoodsPresenterImpl presenter;

    private RecyclerView mRecyclerView;
    private AddGoodsAdapter mAdapter;
    /**
     * Terms acceptance, flipped by img_select. Submitting is refused while it is false.
     */
    private boolean bAccept = false;
    private ImageView selectImg;

    private SVProgressHUD progressHUD;

    private Context mContext;

    /**
     * Stays null when the intent or its "sid" extra is missing. It is passed to the presenter and
     * to the success screen.
     */
    private String sid;

    /**
     * The prompt area, hidden once the first item arrives through an event.
     */
    private LinearLayout layout;  //点击添加商品

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_goods_list);
        mContext = this;
        EventBus.getDefault().register(this);
        getIntentData();
        // initView must run before initData, which attaches the adapter to the RecyclerView found
        // there.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregistering balances the registration in onCreate, so events stop reaching this screen
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initView() {
        layout = (LinearLayout) findViewById(R.id.layout);
        progressHUD = new SVProgressHUD(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        findViewById(R.id.img_back).setOnClickListener(this);
        findViewById(R.id.layout_add_goods).setOnClickListener(this);

        TextView termTv = (TextView) findViewById(R.id.tv_terms);
        termTv.setOnClickListener(this);
        // setFlags replaces the paint's flags with the underline flag alone.
        termTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);  //添加下划线

        selectImg = (ImageView) findViewById(R.id.img_select);
        selectImg.setOnClickListener(this);

        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null)
            sid = intent.getStringExtra("sid");
    }

    private void initData() {
        mAdapter = new AddGoodsAdapter(this, this, mList);
        // The delegate removes the first list element equal to the given item, then refreshes.
        mAdapter.setDelegate(new AddGoodsAdapter.AddGoodsAdapterDelegate() {
            @Override
            public void deleteGoods(AddGoodsValues addGoodsValues) {
                mList.remove(addGoodsValues);
                mAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        presenter = new AddGoodsPresenterImpl(this);

        // When launched with a "code" extra the list starts with that one item. Its picture path
        // may be null if "main_pic" is absent.
        if (getIntent().getStringExtra("code") != null) {
            AddGoodsValues data = new AddGoodsValues();
            data.setBarCode(getIntent().getStringExtra("code"));
            data.setImgPath(getIntent().getStringExtra("main_pic"));
            mList.add(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_select:
                bAccept = !bAccept;
                if (bAccept) {
                    selectImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_selected));
                } else {
                    selectImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_unselect));
                }
                break;
            case R.id.layout_add_goods:
                // ScanActivity is started without a request code, so new items reach this screen
                // only as UpdateData events.
                Intent intent = new Intent(mContext, ScanActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_submit:
                // Checks run in order: terms first, then emptiness. With terms accepted and zero
                // items, only the "no goods added" toast appears.
                if (!bAccept) {
                    ToastUtils.toastError(mContext, "您还没有同意招商合同条款");
                } else if (mList.size() == 0) {
                    ToastUtils.toastError(mContext, "您还未添加任何商品");
                } else {
                    // The HUD stays up until one of the presenter callbacks dismisses it.
                    progressHUD.show();
                    presenter.addGoodsList(sid, mList);
                }
                break;
            case R.id.tv_terms:
                Intent intent_compact = new Intent(mContext, CompactActivity.class);
                startActivity(intent_compact);
                break;
        }
    }

    @Override
    public void addGoodsListFail(ErrorValue statusValues) {
        progressHUD.dismiss();
        ToastUtils.toastError(this, statusValues.getMessage());
    }

    @Override
    public void addGoodsListSuccess() {
        progressHUD.dismiss();
        ToastUtils.toastError(this, "添加成功");
        // sid is forwarded, and finish stops Back from returning to the already submitted list.
        Intent intent = new Intent(this, ProductAddedSuccessActivity.class);
        intent.putExtra("sid", sid);
        startActivity(intent);
        finish();
    }

    /**
     * Previews only the picture at pos, as index 0 of a one-element list. pos must be a valid
     * index into mList.
     */
    public void previewPicture(int pos) {
        ArrayList<String> arr = new ArrayList<String>();
        arr.add(mList.get(pos).getImgPath());
        Tools.previewPicture(0, arr, false, R.mipmap.img_default_image);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdateData data) {
        AddGoodsValues goodsData = new AddGoodsValues();
        goodsData.setBarCode(data.code);
        goodsData.setImgPath(data.main_pic);
        mList.add(goodsData);
        mAdapter.notifyDataSetChanged();
        layout.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * The fields are private but readable by the enclosing activity, since this class is nested in
     * it.
     */
    public static class UpdateData {
        private String code;
        private String main_pic;

        public UpdateData(String code, String main_pic) {
            this.code = code;
            this.main_pic = main_pic;
        }
    }

    /**
     * Dialog that captures a drawn signature and saves it as qm.png under FileUtil.getSDPath().
     */
    class SignatureDialog extends Dialog {
        private Context context;

        public SignatureDialog(@NonNull Context context) {
            super(context);
            this.context = context;
        }

        private LinePathView linepathview;
        private TextView cancel_tv;
        private TextView confirm_tv;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View view = View.inflate(context, R.layout.dialog_signature, null);
            setContentView(view);
            // Touches outside are ignored, so only the cancel and confirm labels close the dialog.
            setCanceledOnTouchOutside(false);

            linepathview = (LinePathView) view.findViewById(R.id.linepathview);
            cancel_tv = (TextView) view.findViewById(R.id.cancel_tv);
            cancel_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            confirm_tv = (TextView) view.findViewById(R.id.confirm_tv);
            confirm_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If nothing was drawn, a toast is shown and the dialog stays open.
                    if (linepathview.getTouched()) {
                        final String filePath = FileUtil.getSDPath() + "qm.png";
                        try {
                            linepathview.save(filePath, false, 10);
                        } catch (IOException e) {
                            e.printStackTrace();
                            ToastUtils.ToastShortMessage(AddGoodsListActivity.this, "保存签名失败");
                        } finally {
                            // Dismisses whether or not saving threw, after the failure toast.
                            dismiss();
                        }
                    } else {
                        ToastUtils.ToastShortMessage(AddGoodsListActivity.this, "您没有签名~");
                    }
                }
            });
        }
    }
}
