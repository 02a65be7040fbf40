/*
 * Runs the payment steps and reports each outcome through PayCallBack. payOrder shows a six-digit
 * payment password dialog, or a prompt to set a password when none exists. weChatPay builds a
 * prepay request from the "weixin" JSON string, sends it, and starts a thread that polls the
 * static payResult until it holds a value other than -1, then reports on the UI thread. alipayPay
 * runs the Alipay SDK's payV2 on a worker thread and posts the result map to mHandler, which
 * treats status "9000" as success. Both SDK paths cast the context to Activity, so it must be one.
 */
package com.pririren.yunyue.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.ui.ResetPayPswActivity;
import com.pririren.yunyue.widget.PasswordInputView;
import com.lq.commen.utils.Utils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付相关工具（微信、支付宝）
 */
public class PayUtils {

    /**
     * payOrder and weChatPay call this without a null check, so it must be non-null for them.
     * showSetPswDialog is the only method here that checks it.
     */
    private PayCallBack callBack;
    private Context mContext;

    public PayUtils(Context context, PayCallBack callBack) {
        this.mContext = context;
        this.callBack = callBack;
    }

    /**
     * 支付回调
     */
    public interface PayCallBack {
        /**
         * 密码输入完毕
         *
         * @param passWord 输入的密码
         */
        void passwordInputComplete(String passWord);

        /**
         * 没有支付密码
         */
        void noPaymentPsw();

        /**
         * 取消支付
         */
        void payCanceled();

        /**
         * 支付成功
         */
        void paySuccess(int payType);

        /**
         * 支付失败
         */
        void payFailed(int payType, ErrorValue errno);
    }

    /**
     * 支付订单
     */
    public void payOrder() {
        // Without a payment password, only the set-password prompt appears, and its dismissal
        // reports payCanceled.
        if (!UserUtils.isSetPaymentPassword()) {
            showSetPswDialog();
        } else {
            final Dialog pswDialog = new Dialog(mContext, R.style.Translucent_NoTitle);
            final View pswView = LayoutInflater.from(mContext).inflate(R.layout.dialog_pay_psw, null);
            final PasswordInputView payPsw = (PasswordInputView) pswView.findViewById(R.id.passwordInputView);
            ImageView imgClose = (ImageView) pswView.findViewById(R.id.img_close);
            TextView btnForgetPayPsw = (TextView) pswView.findViewById(R.id.btn_forget_payPsw);
            pswDialog.setContentView(pswView);
            pswDialog.setCanceledOnTouchOutside(false);
            pswDialog.show();
            //弹出键盘
            payPsw.postDelayed(new Runnable() {
                @Override public void run() {
                    // Runs once, 200 ms after show(), to open the soft keyboard for the dialog's
                    // view.
                    Utils.showInputMethod(pswView);
                }
            }, 200);
            //修饰对话框宽度
            Window win = pswDialog.getWindow();
            // Removing the decor padding and setting a MATCH_PARENT width makes the dialog span
            // the full screen width.
            win.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = win.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setGravity(Gravity.CENTER);
            win.setAttributes(lp);

            imgClose.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Closing here fires the dismiss listener, which reports payCanceled because
                    // no password was completed.
                    pswDialog.dismiss();
                }
            });
            //忘记支付密码
            btnForgetPayPsw.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Opens the reset screen and leaves the password dialog open.
                    mContext.startActivity(new Intent(mContext, ResetPayPswActivity.class));
                }
            });
            // Used as a flag that anonymous classes can change. An entry is added only when six
            // digits are entered, so the dismiss listener can tell a completed entry from a plain
            // close.
            final List<Integer> recordList = new ArrayList<>();
            pswDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                    if (recordList.size() == 0) {
                        callBack.payCanceled();
                    }
                }
            });
            //密码输入完毕监听
            payPsw.addTextChangedListener(new TextWatcher() {
                @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Checked on every change. recordList.add runs before dismiss, so the dismiss
                    // listener finds the list non-empty and does not also report payCanceled.
                    if (payPsw.length() == 6) {
                        recordList.add(1);
                        Utils.hideInputMethod(payPsw);
                        // The trimmed text is handed to the callback, and dismissing afterwards
                        // closes the dialog without a cancel report.
                        String psw = payPsw.getText().toString().trim();
                        callBack.passwordInputComplete(psw);
                        pswDialog.dismiss();
                    }
                }

                @Override public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * 未设置支付密码提示框
     */
    public void showSetPswDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setMessage("您还没有设置支付密码,现在去设置么?");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "去设置", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(mContext, ResetPayPswActivity.class));
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "下次再说吧", new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Both buttons close the AlertDialog, so payCanceled is reported after "去设置" as well as
        // after "下次再说吧".
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override public void onDismiss(DialogInterface dialog) {
                if (callBack != null) callBack.payCanceled();
            }
        });
        dialog.show();

    }

    /**
     * 微信支付
     *
     * @param jsonObject data
     */
    public void weChatPay(final int payType, JSONObject jsonObject) {
        // optString returns "" when the key is absent. new JSONObject("") then throws
        // JSONException, which is reported through payFailed.
        String weixin = jsonObject.optString("weixin");
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(mContext, null);
        String appKey = "WECHAT_APP_ID_PLACEHOLDER";
        iwxapi.registerApp(appKey);
        // WeChat must be installed and must support the API; otherwise payFailed is reported with
        // "没有安装微信".
        if (iwxapi.isWXAppInstalled() && iwxapi.isWXAppSupportAPI()) {
            // Reset before sending, so the polling thread waits for a new result instead of
            // reading an earlier one.
            payResult = -1;
            PayReq request = new PayReq();
            try {
                JSONObject json = new JSONObject(weixin);
                // The same key registered with the API is sent as the request's appId.
                request.appId = appKey;
                request.partnerId = json.getString("partnerid");
                request.prepayId = json.getString("prepayid");
                request.packageValue = "Sign=WXPay";
                request.nonceStr = json.getString("noncestr");
                request.timeStamp = json.getString("timestamp");
                request.sign = json.getString("sign");
                iwxapi.sendReq(request);
                //获取微信返回结果
                new Thread(new Runnable() {
                    @Override public void run() {
                        // The loop checks every millisecond and has no other exit, so it keeps
                        // polling until payResult changes from -1.
                        while (true) {
                            try {
                                Thread.sleep(1);
                                if (payResult != -1) {
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override public void run() {
                                            // 0 counts as success, and any other value except -1
                                            // counts as failure.
                                            if (payResult == 0) {
                                                callBack.paySuccess(payType);
                                            } else {
                                                ErrorValue entity = new ErrorValue();
                                                entity.setMessage("支付失败");
                                                callBack.payFailed(payType, entity);
                                            }
                                        }
                                    });
                                    break;
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }).start();
            } catch (JSONException e) {
                // A missing field or bad JSON reports failure before the request is sent, and no
                // polling thread starts.
                e.printStackTrace();
                ErrorValue entity = new ErrorValue();
                entity.setMessage("支付失败");
                callBack.payFailed(payType, entity);
            }
        } else {
            ErrorValue entity = new ErrorValue();
            entity.setMessage("没有安装微信");
            callBack.payFailed(payType, entity);

        }
    }

    /**
     * 支付宝支付
     *
     * @param alipayStr 订单信息
     * @param payType   支付类型
     */
    public void alipayPay(final String alipayStr, final int payType) {
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread. Passing true
        // shows the SDK's loading indicator.
        Runnable payRunnable = new Runnable() {
            @Override public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask((Activity) mContext);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(alipayStr, true);

                // arg1 carries payType so the handler can return it to the callback.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                msg.arg1 = payType;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * These are the message codes that mHandler dispatches on. alipayPay sends SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final int WE_CHAT_PAY = 3;
    /**
     * Static, so it is shared by all instances. The weChatPay polling thread treats -1 as no
     * result yet, 0 as success and anything else as failure.
     */
    public static int payResult;
    /**
     * The no-argument Handler binds to the looper of the constructing thread, so PayUtils must be
     * built on a looper thread, such as the UI thread, for Alipay results to arrive there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Any status other than "9000", including a user cancel, shows a failure toast
                    // and calls payFailed.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
                        callBack.paySuccess(msg.arg1);

                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
                        ErrorValue entity = new ErrorValue();
                        entity.setMessage("支付失败");
                        callBack.payFailed(msg.arg1, entity);
                    }
                    break;
                }
                case WE_CHAT_PAY: {
                    try {
                        Thread.sleep(1);
                        // Acts only when payResult has been set. The outcome is read from
                        // msg.arg2, where 0 means success, and the payment type from msg.arg1.
                        if (payResult != -1) {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    if (msg.arg2 == 0) {
                                        callBack.paySuccess(msg.arg1);
                                    } else {
                                        ErrorValue entity = new ErrorValue();
                                        entity.setMessage("支付失败");
                                        callBack.payFailed(msg.arg1, entity);
                                    }
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    break;
                }

                default:
                    break;
            }
        }
    };
}
