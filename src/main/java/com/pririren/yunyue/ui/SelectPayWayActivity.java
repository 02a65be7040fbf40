/*
 * Payment screen for three flows chosen by the "type" extra: 1 for a recharge, 2 for a reward, 3
 * for a theme purchase. The method rows set payType (0 Alipay, 1 WeChat, 2 balance), and submit
 * sends the order through PayPresnterImpl. For Alipay or WeChat, the JSON the server returns goes
 * to PayUtils to launch the payment SDK, and the outcome comes back through the PayCallBack
 * methods. Balance payments for rewards and themes start with payUtils.payOrder();
 * passwordInputComplete then sends the order again with the password it receives.
 */
package com.pririren.yunyue.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.entity.PlugGableEntity;
import com.pririren.yunyue.newpresenter.PayPresnterImpl;
import com.pririren.yunyue.newview.PayView;
import com.pririren.yunyue.utils.PayUtils;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.MoneyEditText;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SelectPayWayActivity extends SwipeBackActivity implements View.OnClickListener, PayView, PayUtils.PayCallBack {
    private LinearLayout layoutMoney, layoutAlipay, layoutWX, layoutYunYue;
    private CheckBox cbAlipay, cbWX, cbYunYue;
    //1 充值  2 打赏  3 主题购买
    private int type;
    /**
     * The reward amount comes from this extra; a recharge reads its amount from edMoney instead.
     */
    private double money;
    private int themeId;
    /**
     * Starts at 0 to match the Alipay box, which initView checks.
     */
    private int payType = 0;
    private MoneyEditText edMoney;
    private TextView btnSubmit;

    private PayPresnterImpl payPresnter;
    private PayUtils payUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_pay_away);
        getIntentData();
        initView();
        initListener();
        payPresnter = new PayPresnterImpl(this);
        payUtils = new PayUtils(this, this);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            //1 充值  2 打赏  3 主题购买
            type = intent.getIntExtra("type", 0);
            money = intent.getDoubleExtra("money", 0);
            themeId = intent.getIntExtra("theme_id", 0);
        }
    }

    private void initView() {
        layoutMoney = (LinearLayout) findViewById(R.id.layout_money);
        layoutAlipay = (LinearLayout) findViewById(R.id.layout_alipay);
        layoutWX = (LinearLayout) findViewById(R.id.layout_wx);
        layoutYunYue = (LinearLayout) findViewById(R.id.layout_yunyue);
        cbAlipay = (CheckBox) findViewById(R.id.cb_alipay);
        cbAlipay.setChecked(true);
        cbWX = (CheckBox) findViewById(R.id.cb_wx);
        cbYunYue = (CheckBox) findViewById(R.id.cb_yunyue);
        edMoney = (MoneyEditText) findViewById(R.id.ed_money);
        edMoney.setListener();
        btnSubmit = (TextView) findViewById(R.id.btn_submit);
        if (type == 1) {
            setTitleText("充值");
            layoutMoney.setVisibility(View.VISIBLE);
            btnSubmit.setText("立即充值");
            // The balance row is hidden for recharges, so only payType 0 or 1 can be picked there.
            layoutYunYue.setVisibility(View.GONE);
        } else if (type == 2) {
            setTitleText("选择支付方式");
            layoutMoney.setVisibility(View.GONE);
            btnSubmit.setText("去支付");
        } else if (type == 3) {
            setTitleText("选择支付方式");
            layoutMoney.setVisibility(View.GONE);
            btnSubmit.setText("去支付");
        }
    }

    private void initListener() {
        layoutAlipay.setOnClickListener(this);
        layoutWX.setOnClickListener(this);
        layoutYunYue.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                if (type == 1) {
                    //充值
                    String connector = "";
                    if (payType == 0) {
                        // The endpoint is chosen by payment method, and the amount is sent as the
                        // text typed into edMoney.
                        connector = "/api/account/alipay-recharge";
                    } else if (payType == 1) {
                        connector = "/api/account/weixin-app-recharge";
                    }
                    payPresnter.recharge(edMoney.getText().toString(), connector);
                } else if (type == 2) {
                    //0支付宝 1微信 2余额
                    if (payType == 2) {
                        // No order is sent to the server yet; payOrder starts the password step,
                        // and passwordInputComplete sends the real request.
                        payUtils.payOrder();
                    } else {
                        // Methods paid through an SDK send an empty password.
                        payPresnter.reWardPay(payType, money, "云约打赏", "");
                    }
                } else if (type == 3) {
                    if (payType == 2) {
                        payUtils.payOrder();
                    } else {
                        payPresnter.purchaseTheme(payType, themeId, "");
                    }
                }
                break;
            case R.id.layout_alipay:
                // The three rows act as a single-choice group: each click checks one box, clears
                // the other two and sets the matching payType.
                cbAlipay.setChecked(true);
                cbWX.setChecked(false);
                cbYunYue.setChecked(false);
                payType = 0;
                break;
            case R.id.layout_wx:
                cbAlipay.setChecked(false);
                cbWX.setChecked(true);
                cbYunYue.setChecked(false);
                payType = 1;
                break;
            case R.id.layout_yunyue:
                cbAlipay.setChecked(false);
                cbWX.setChecked(false);
                cbYunYue.setChecked(true);
                payType = 2;
                break;
        }
    }

    private void pullPay(JSONObject object) {
        // Alipay receives only the "alipay" string from the reply, while WeChat receives the whole
        // object; any other payType does nothing here.
        if (payType == 0) {
            payUtils.alipayPay(object.optString("alipay"), payType);
        } else if (payType == 1) {
            payUtils.weChatPay(payType, object);
        }
    }

    @Override
    public void reWardPaySuccess(JSONObject object) {
        // A balance payment is already settled by the server, so the screen closes; otherwise the
        // reply is an order that still has to be paid through an SDK.
        if (payType == 2) {
            ToastUtils.ToastShortMessage(this, "支付成功！");
            finish();
        } else {
            pullPay(object);
        }
    }

    @Override
    public void reWardPayFail(ErrorValue errorValue) {
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }

    @Override
    public void rechargeSuccess(JSONObject object) {
        pullPay(object);
    }

    @Override
    public void rechargeFailure(ErrorValue errorValue) {
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }

    @Override
    public void buyThemeSuccess(JSONObject object) {
        if (payType == 2) {
            // Without a "theme" object the purchase is finished as for an SDK payment: the detail
            // page closes and the theme list is refreshed.
            if (object.optJSONObject("theme") == null) {
                paySuccess(payType);
                return;
            }
            ToastUtils.ToastShortMessage(this, "支付成功！");
            // The returned theme is parsed into PlugGableEntity and sent back in the launching
            // intent with result code 999.
            PlugGableEntity mdata = new Gson().fromJson(object.optJSONObject("theme").toString(), new TypeToken<PlugGableEntity>() {
            }.getType());
            Intent intent = getIntent();
            intent.putExtra("PlugGableEntity", mdata);
            setResult(999, intent);
            finish();
        } else {
            pullPay(object);
        }
    }

    @Override
    public void buyThemeFailure(ErrorValue errorValue) {
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }

    @Override
    public void paySuccess(int payType) {
        // Only theme purchases post the events that close the detail page and refresh the theme
        // list.
        if (type == 3) {
            EventBus.getDefault().post(new PluggableDetailActivitity.ClosePage());
            EventBus.getDefault().post(new PluggableUnitActivity.RefreshPage());
        }
        ToastUtils.ToastShortMessage(this, "支付成功！");
        finish();
    }

    @Override
    public void payFailed(int payType, ErrorValue statusValues) {
        ToastUtils.ToastShortMessage(this, statusValues.getMessage());
    }

    @Override
    public void noPaymentPsw() {

    }

    @Override
    public void payCanceled() {

    }

    @Override
    public void passwordInputComplete(String psw) {
        // Only rewards and theme purchases use the password, since only they start payOrder.
        if (type == 2) {
            payPresnter.reWardPay(payType, money, "云约打赏", psw);
        } else if (type == 3) {
            payPresnter.purchaseTheme(payType, themeId, psw);
        }
    }


}
