/*
 * Shows one supplier's certification details, chosen by the "id" extra, and adjusts the title,
 * status banner and action button to the supplier's status code. intdate sends two separate
 * requests at once, one for the details and one for the customer-service phone number. Their
 * callbacks fill the screen and serviceTel. The action button serves two statuses, and onClick
 * picks its behaviour from the label the details callback gave it: either dial serviceTel, or open
 * SupplierAddActivity with the loaded details. Tapping the factory picture or a license thumbnail
 * opens a preview of the loaded images.
 */
package com.pririren.yunyue.business.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pririren.yunyue.BaseActivity;
import com.pririren.yunyue.Constant;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.adapter.SuppliersPicAdapter;
import com.pririren.yunyue.business.presenter.CustomCenterPresenterImpl;
import com.pririren.yunyue.business.presenter.SuppliersDetailsPresenterImpl;
import com.pririren.yunyue.business.values.SuppliersCardValues;
import com.pririren.yunyue.business.values.SuppliersDetailsValues;
import com.pririren.yunyue.business.view.CustomCenterView;
import com.pririren.yunyue.business.view.SuppliersDetailsStatusView;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Tools;
import com.pririren.yunyue.widget.NotScrollGridView;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的供应商认证资料详情-（审核中、待缴纳保证金、审核未通过、审核通过）
 */
public class MySuppliersDetailsStatusActivity extends BaseActivity implements View.OnClickListener, CustomCenterView, SuppliersDetailsStatusView {


    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private SuppliersDetailsPresenterImpl presenter;
    private SVProgressHUD mSVProgressHUD;
    /**
     * The supplier id from the "id" extra, sent with the user id in the details request; it stays
     * an empty string if there is no intent.
     */
    private String sid = "";
    private ImageView img_status;
    private ImageView img_factory;
    private TextView tv_comp_name;
    private TextView tv_comp_mobile;
    private NotScrollGridView gv_data;
    private SuppliersPicAdapter suppliersPicAdapter;
    /**
     * Filled by the details callback with one card for each non-empty license image; it backs both
     * the grid and its picture preview.
     */
    private List<SuppliersCardValues> dataList = new ArrayList<>();
    private SuppliersCardValues suppliersCardValues;

    private ImageView img_business_card;
    private ImageView img_sanitation_card;
    private ImageView img_food_card;
    private TextView btn_submit;
    private TextView tv_status;
    private TextView tv_status_des;
    private RelativeLayout layout_status;
    private SuppliersDetailsValues suppliersDetailsValues;
    private CustomCenterPresenterImpl customCenterPresenter;
    /**
     * Stays empty until getCustomTelSucceed stores the number; while it is empty, the contact
     * button shows an error toast instead of dialing.
     */
    private String serviceTel = "";


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_supplier_details_status);

        mSVProgressHUD = new SVProgressHUD(this);
        if (getIntent() != null) {
            sid = getIntent().getStringExtra("id");
        }
        // initViews must come before setListener, which uses btn_submit. intdate comes last
        // because its callbacks write into those views.
        initViews();
        setListener();
        intdate();
    }

    private void intdate() {
        // The details callbacks and the phone failure callback dismiss this HUD; the phone success
        // callback leaves it as is.
        mSVProgressHUD.showWithStatus("加载中...");
        presenter = new SuppliersDetailsPresenterImpl(this);
        customCenterPresenter = new CustomCenterPresenterImpl(this);
        // Concatenating with an empty string turns the user id into the String the presenter
        // takes.
        presenter.post_SuppliersDetails("" + UserUtils.getUserId(), sid);
        customCenterPresenter.getCustomTelInfo();
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("确定");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        layout_status = (RelativeLayout) findViewById(R.id.layout_status);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_status_des = (TextView) findViewById(R.id.tv_status_des);
        tv_comp_name = (TextView) findViewById(R.id.tv_comp_name);
        tv_comp_mobile = (TextView) findViewById(R.id.tv_comp_mobile);
        btn_submit = (TextView) findViewById(R.id.btn_submit);
        gv_data = (NotScrollGridView) findViewById(R.id.gv_data);
        img_status = (ImageView) findViewById(R.id.img_status);
        img_factory = (ImageView) findViewById(R.id.img_factory);
        gv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The URL list is rebuilt from dataList in order on every tap, and the tapped
                // position is passed as the index to start the preview at.
                ArrayList<String> pictrueUrl = new ArrayList<>();
                for (SuppliersCardValues list : dataList
                        ) {
                    pictrueUrl.add(list.getImg());
                }
                Tools.previewPicture(position, pictrueUrl, false, 0);
            }
        });
        img_factory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before the details have loaded are ignored, because there is no image URL
                // to preview yet.
                if (suppliersDetailsValues == null) {
                    return;
                }
                ArrayList<String> pictrueUrl = new ArrayList<>();
                pictrueUrl.add(suppliersDetailsValues.getCompany_image());
                Tools.previewPicture(0, pictrueUrl, false, 0);
            }
        });
    }

    /**
     * 设置点击事件监听
     */
    private void setListener() {
        btnLeft.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // The action depends on the button text. "联系客服" is set only for status 3; any
                // other label, such as the one set for status 9, opens the edit screen. The button
                // is hidden for statuses 1, 2 and 4.
                if (TextUtils.equals(btn_submit.getText().toString().trim(), "联系客服")) {
                    if (!TextUtils.isEmpty(serviceTel)) {
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call itself.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceTel));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MySuppliersDetailsStatusActivity.this.startActivity(intent);
                    } else {
                        ToastUtils.toastError(mContext, "获取电话失败");
                    }
                } else {
                    // The loaded details object is passed whole as an extra, so the edit screen
                    // can start from the current data.
                    startActivity(new Intent(this, SupplierAddActivity.class).putExtra("suppliersDetailsValues", suppliersDetailsValues));
                }
                break;
            case R.id.img_back:
                MySuppliersDetailsStatusActivity.this.finish();
                break;
        }
    }




    //我的供应商认证资料详情成功回调
    @Override
    public void post_SuppliersDetailsStatusSuccess(SuppliersDetailsValues suppliersDetailsValues) {
        mSVProgressHUD.dismiss();
        /*--------------入驻供应商认证资料详情赋值-----------------------------------------*/
        this.suppliersDetailsValues=suppliersDetailsValues;
        tv_comp_name.setText(suppliersDetailsValues.getCompany_name());
        tv_comp_mobile.setText(suppliersDetailsValues.getContact_tel());
        // This first switch sets only the description text; statuses 1, 4 and 5 leave it as the
        // layout defines it.
        switch (suppliersDetailsValues.getStatus()) {
            /*1-待认证2-认证中3-待缴纳保证金4-已完成5-冻结9-认证未通过*/
            case 2:
                tv_status_des.setText("供货商信息已成功提交，审核结果会以短信方式通知您。此过程大约需1-3个工作日");
                break;
            case 3:
                tv_status_des.setText("供货商已初步通过平台审核，请督促供货商及时缴纳保证金，以便商品顺利上架");
                break;
            case 9:
                // For a rejected supplier, the reason the server sent in validate_info is shown
                // after the label.
                tv_status_des.setText("未通过原因：" + suppliersDetailsValues.getValidate_info());
                break;
            case 1:
            case 4:
            case 5:

                break;
        }
        Glide.with(MySuppliersDetailsStatusActivity.this).load(suppliersDetailsValues.getCompany_image())
                .asBitmap().placeholder(R.mipmap.icon_load_default)
                .error(R.mipmap.icon_load_default)
                .into(img_factory);
        //证件图片，名称取自 Constant.datumstrs 的同一下标
        for (int i = 0; i < suppliersDetailsValues.getLicense_image_list().size(); i++) {
            // The loop index i picks the name from Constant.datumstrs even when earlier entries
            // are skipped, so each name stays tied to its place in the license list. For example,
            // images [a, "", c] give two cards, named by indices 0 and 2.
            suppliersCardValues = new SuppliersCardValues();
            if (!TextUtils.isEmpty(suppliersDetailsValues.getLicense_image_list().get(i))) {
                suppliersCardValues.setImg(suppliersDetailsValues.getLicense_image_list().get(i));
                suppliersCardValues.setName("("+ Constant.datumstrs[i]+")");
                dataList.add(suppliersCardValues);
            }
        }
        // A new adapter is built over dataList after it has been filled, so the grid shows the
        // cards added above.
        suppliersPicAdapter = new SuppliersPicAdapter(this, dataList);
        gv_data.setAdapter(suppliersPicAdapter);
        // This second switch sets the title, banner image and button. Statuses 1 and 2 look the
        // same, 4 hides both the banner and the button, and 5 changes nothing, leaving the
        // layout's defaults.
        switch (suppliersDetailsValues.getStatus()) {
            /*1-待认证2-认证中3-待缴纳保证金4-已完成5-冻结9-认证未通过*/
            case 1:
                tv_status.setText("审核中");
                img_status.setImageResource(R.mipmap.img_supplier_check);
                btn_submit.setVisibility(View.GONE);
                tvTitle.setText("审核中");
                layout_status.setVisibility(View.VISIBLE);
                break;
            case 2:
                tv_status.setText("审核中");
                img_status.setImageResource(R.mipmap.img_supplier_check);
                btn_submit.setVisibility(View.GONE);
                tvTitle.setText("审核中");
                layout_status.setVisibility(View.VISIBLE);
                break;
            case 3:
                tv_status.setText("待缴保证金");
                tvTitle.setText("待缴保证金");
                img_status.setImageResource(R.mipmap.img_supplier_no_pay);
                btn_submit.setVisibility(View.VISIBLE);
                btn_submit.setText("联系客服");
                layout_status.setVisibility(View.VISIBLE);
                break;
            case 4:
                tv_status.setText("审核通过");
                tvTitle.setText("供货商详情");
                btn_submit.setVisibility(View.GONE);
                layout_status.setVisibility(View.GONE);
                break;
            case 9:
                tv_status.setText("认证未通过");
                tvTitle.setText("认证未通过");
                layout_status.setVisibility(View.VISIBLE);
                img_status.setImageResource(R.mipmap.img_supplier_fail);
                btn_submit.setVisibility(View.VISIBLE);
                btn_submit.setText("更改信息，重新认证");
                break;
            case 5:
                break;
        }
    }

    //我的供应商认证资料详情请求失败
    @Override
    public void post_SuppliersDetailsStatusFail(ErrorValue statusValues) {
        mSVProgressHUD.dismiss();
        // The server's error message is shown as a toast; the screen keeps whatever it held
        // before.
        ToastUtils.ToastShortMessage(this, statusValues.getMessage().toString());
    }

    @Override
    public void getCustomTelSucceed(JSONObject jsonObject) {
        // optString returns an empty string when "value" is missing, which leaves serviceTel
        // empty, so the dial action then shows the error toast.
        serviceTel = jsonObject.optString("value");
    }

    @Override
    public void getCustomTelFailure(ErrorValue errorInfo) {
        // The details request may still be running here; the phone failure is reported with a
        // toast and serviceTel stays empty.
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, errorInfo.getMessage().toString());
    }
}
