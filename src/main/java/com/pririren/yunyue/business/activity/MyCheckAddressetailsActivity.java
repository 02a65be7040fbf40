/*
 * Read-only screen that shows the user's delivery name, phone and address. intdate creates
 * BusinessInfoPresenterImpl and fires three independent requests. Each success callback writes the
 * "value" field of its JSON into one TextView, and each failure callback shows the error message
 * as a toast. The requests may finish in any order, and one failing does not affect the others.
 */
package com.pririren.yunyue.business.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririren.yunyue.BaseActivity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.presenter.BusinessInfoPresenterImpl;
import com.pririren.yunyue.business.view.BusinessInfoView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的基本信息-收货地址
 */
public class MyCheckAddressetailsActivity extends BaseActivity implements View.OnClickListener, BusinessInfoView {

    private BusinessInfoPresenterImpl businessInfoPresenter;
    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private SVProgressHUD mSVProgressHUD;
    private Context mContext;
    // 收件人姓名
    private TextView tvReceiverName;
    // 收货手机
    private TextView tvReceiverMobile;
    // 收货地址
    private TextView tvReceiverAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_check_address_details);
        mSVProgressHUD = new SVProgressHUD(this);
        // Set before intdate, so the failure toasts have a context whenever a callback arrives.
        mContext = this;
        initViews();
        setListener();
        // Must run after initViews, because the callbacks write into the TextViews that initViews
        // looks up.
        intdate();
    }

    private void intdate() {
        businessInfoPresenter = new BusinessInfoPresenterImpl(this);
        // 收货姓名
        businessInfoPresenter.getReceiveNameInfo();
        // 收货手机
        businessInfoPresenter.getReceiveTelInfo();
        // 收货地址
        businessInfoPresenter.getReceiveAddressInfo();
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("确定");
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("地址信息");

        //收货人姓名
        tvReceiverName = ((TextView) findViewById(R.id.tv_receiver_name));
        // 收件人手机号
        tvReceiverMobile = ((TextView) findViewById(R.id.tv_receiver_mobile));
        // 收件人地址
        tvReceiverAddress = ((TextView) findViewById(R.id.tv_receiver_address));

    }


    /**
     * Only the back button gets a listener; the three detail fields are display-only.
     */
    private void setListener() {
        btnLeft.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // 返回
                MyCheckAddressetailsActivity.this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取用户收货人姓名信息成功
     *
     * @param object
     */
    @Override
    public void getReceiveNameSucceed(JSONObject object) {
        try {
            // 设置收货人姓名
            tvReceiverName.setText(object.getString("value"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户收货人姓名信息失败
     *
     * @param statusValues
     */
    @Override
    public void getReceiveNameFailure(ErrorValue statusValues) {
        // The error's message becomes the toast text; the phone and address failure callbacks do
        // the same.
        ToastUtils.ToastShortMessage(mContext, statusValues.getMessage().toString());
    }

    /**
     * 获取用户收货人手机号信息成功
     *
     * @param object
     */
    @Override
    public void getReceiveTelSucceed(JSONObject object) {
        try {
            // 设置收件人手机号
            tvReceiverMobile.setText(object.getString("value"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户收货人手机号信息失败
     *
     * @param statusValues
     */
    @Override
    public void getReceiveTelFailure(ErrorValue statusValues) {
        ToastUtils.ToastShortMessage(mContext, statusValues.getMessage().toString());
    }

    /**
     * 获取用户收货地址信息成功
     *
     * @param object
     */
    @Override
    public void getReceiveAddressSucceed(JSONObject object) {
        try {
            // 设置用户收货地址
            tvReceiverAddress.setText(object.getString("value"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取用户收货地址信息失败
     *
     * @param statusValues
     */
    @Override
    public void getReceiveAddressFailure(ErrorValue statusValues) {
        ToastUtils.ToastShortMessage(mContext, statusValues.getMessage().toString());
    }
}
