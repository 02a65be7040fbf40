/*
 * Investment-center dashboard that shows the user's commission and partner number and leads to the
 * commission, supplier-list and new-stock screens. onCreate reads the "id" extra, builds the
 * views, asks NewStockPresenterImpl for page 1 of suppliers and registers on the default EventBus.
 * onResume fetches the commission again each time the screen becomes visible. The supplier result
 * and any RefreshData event set the exists flag, which decides whether the new-stock row opens
 * NewStockActivity or SupplierAddActivity. The commission text from getCommSuccess is cached and
 * handed to CommissionActivity.
 */
package com.pririren.yunyue.business.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririren.yunyue.BaseActivity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.presenter.InvCenterPresenterImpl;
import com.pririren.yunyue.business.presenter.NewStockPresenterImpl;
import com.pririren.yunyue.business.values.Page;
import com.pririren.yunyue.business.view.InvCenterView;
import com.pririren.yunyue.business.view.NewStockView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 招商中心
 */
public class InvCenterActivity extends BaseActivity implements View.OnClickListener, InvCenterView, NewStockView {
    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private LinearLayout layout_yongjin;
    private LinearLayout layout_gonghuo;
    private InvCenterPresenterImpl invCenterPresenter;
    private NewStockPresenterImpl presenter;

    private TextView inv_commtext;
    private TextView inv_textcontent;
    /**
     * Partner number from the "id" extra; -1 means the caller did not pass one.
     */
    private int id;
    private LinearLayout line_inv_newstock;
    /**
     * 是否已经存在供应商
     */
    private boolean exists;
    /**
     * Holds the last non-empty commission from getCommSuccess. It stays null until the first
     * success, and until then CommissionActivity gets no "comm" extra.
     */
    private String commisition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invcenter);
        invCenterPresenter = new InvCenterPresenterImpl(this);
        id = getIntent().getIntExtra("id", -1);
        initViews();
        setListener();

        presenter = new NewStockPresenterImpl(this);
        // Only the first page is requested; a single supplier on it is enough to set exists to
        // true.
        presenter.getSupplierList(1);
        // Registered here and unregistered in onDestroy, so events arrive only while this activity
        // is alive.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Running the request in onResume refreshes the amount when the user comes back from other
        // screens.
        invCenterPresenter.getCommision();
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("招商中心");

        layout_yongjin = (LinearLayout) findViewById(R.id.layout_yongjin);
        layout_gonghuo = (LinearLayout) findViewById(R.id.layout_gonghuo);
        line_inv_newstock =  (LinearLayout) findViewById(R.id.line_inv_newstock);
        inv_commtext = (TextView) findViewById(R.id.inv_commtext);

        inv_textcontent = (TextView) findViewById(R.id.inv_textcontent);

        // For example, id 12 produces the sentence naming the 12th partner. Without an id, the
        // layout's default text remains.
        if (id != -1) {
            inv_textcontent.setText("您是我们云商姐姐的第" + id + "位招商事业合作伙伴");
        }

    }


    private void setListener() {
        btnLeft.setOnClickListener(this);
        layout_yongjin.setOnClickListener(this);
        layout_gonghuo.setOnClickListener(this);
        line_inv_newstock.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                //返回
                InvCenterActivity.this.finish();
                break;
            case R.id.layout_yongjin:
                Intent intent=new Intent(this, CommissionActivity.class);
                if (!TextUtils.isEmpty(commisition)) intent.putExtra("comm",commisition);
                startActivity(intent);

                break;
            case R.id.layout_gonghuo:
                //供货商管理
                startActivity(new Intent(this, MySuppliersListActivity.class));
                break;
            case R.id.line_inv_newstock:
                //新品登记
                if (exists) {
                    startActivity(new Intent(this, NewStockActivity.class));
                } else {
                    //添加商家
                    startActivity(new Intent(this, SupplierAddActivity.class).putExtra("EXISTS", exists));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void getCommSuccess(String comm) {
        // An empty commission leaves both the label and the cached value unchanged, so an earlier
        // amount stays shown.
        if (!TextUtils.isEmpty(comm)) {
            inv_commtext.setText("¥" + comm);
            commisition=comm;
        }
    }

    @Override
    public void getCommFail(ErrorValue statusValues) {
        String messg = statusValues.getMessage();
        ToastUtils.ToastShortMessage(InvCenterActivity.this, messg);
    }

    @Override
    public void getDataSuccess(ArrayList<NewStockPresenterImpl.SupplierListBean> list, Page page) {
        if (list == null || list.size() == 0) {
            exists = false;
        } else {
            //存在供应商
            exists = true;
        }
    }

    /**
     * A failed request leaves exists as it was, which is false unless an earlier load or event set
     * it.
     */
    @Override
    public void getDataFailure(ErrorValue statusValues) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Any RefreshData posted to the default bus marks a supplier as
     * present without reloading the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshData data) {
        exists = true;
    }

    /**
     * Empty marker type; only its class matters for EventBus to route the event to
     * onEventMainThread.
     */
    static class RefreshData {

    }
}
