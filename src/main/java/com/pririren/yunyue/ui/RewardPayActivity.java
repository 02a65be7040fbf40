/*
 * Shows a reward-payment web page in a WebView and lets that page ask the app for a payment
 * password or fingerprint. The page calls methods on the JavaScriptInterface bridge registered as
 * Yunoso. Of these, showPswDialog records the amount and opens either the fingerprint dialog or
 * the six-digit password dialog, depending on a saved preference. Whichever succeeds calls back
 * into the page with javascript:pw_confirm(credential, remark, amount), each argument escaped by
 * jsStringContent. The tag extra decides the remark text, and the presence of extras decides which
 * page is loaded. initView must run before initWebView because it sets up the shared preferences
 * and the WebView that later steps use.
 */
package com.pririren.yunyue.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pririren.yunyue.Constant;
import com.pririren.yunyue.R;
import com.pririren.yunyue.popwindow.BankCardlistPopu;
import com.pririren.yunyue.utils.AESpass;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.fingerprint.FingerprintCore;
import com.pririren.yunyue.widget.NotScrollListview;
import com.pririren.yunyue.widget.PasswordInputView;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.utils.Utils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class RewardPayActivity extends SwipeBackActivity {
    private WebView mWebView;
    private ImageView btn_back;
    private DecimalFormat df = new DecimalFormat("######0.00");
    private PasswordInputView payPsw;
    private TextView textother;
    private TextView texttishi;
    private NotScrollListview nListview;
    /**
     * Holds the value the page last passed through ShowPopu.
     */
    private String Money;
    private Handler mHandler = new Handler();
    private TextView mTextTitle;
    private View view;
    private BankCardlistPopu popu;
    private SVProgressHUD mSVProgressHUD;
    private Dialog fpDialog;
    private View fpView;
    private Dialog pswDialog;
    private View pswView;
    private String psw;
    private SharedPreferences sharedPreferences;
    private IWXAPI api;
    private JavaScriptInterface JSInterface;
    private AESpass mcrypt;
    private ProgressBar progressBar;
    /**
     * Amount the page passed to showPswDialog; it is reused as the amount when fingerprint
     * authentication succeeds or falls back to the password dialog.
     */
    private String Paymoney;
    private FingerprintCore mFingerprintCore;
    private TextView tv_status;
    /**
     * Read from the launching intent's extras. Only the value news gives the news-reward remark;
     * anything else, including a missing tag, gives the other remark.
     */
    private String tag = "";
    /**
     * Remark text sent to pw_confirm, recomputed from tag just before each call.
     */
    private String ms = "";
    /**
     * Loaded in initView from the finger_print preference; it decides whether showPswDialog offers
     * fingerprint or password entry.
     */
    private boolean hasFringerprint = false;
    private int count = 1;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                default:
                    return;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(R.layout.activity_web_payment, null);
        setContentView(view);
        mSVProgressHUD = new SVProgressHUD(this);
        // initView must come first: it assigns sharedPreferences and mWebView, which the user id
        // lookup below and initWebView dereference.
        initView();
        mcrypt = new AESpass();
        try {
            // The stored user id is encrypted by mcrypt and hex-encoded so it can be placed in the
            // page's query string.
            String userid = AESpass.bytesToHex(mcrypt.encrypt(sharedPreferences.getString("userId", "")));
            Intent intent = getIntent();
            // Any extras at all select the news reward page, even when tag is absent; without
            // extras the other reward page is loaded.
            if (intent != null && intent.getExtras() != null) {
                tag = intent.getExtras().getString("tag", "");
                initWebView("https://pay.example/index.php/User/Reward/get_reward_news?userid=" + userid);
            } else {
                initWebView("https://pay.example/index.php/User/Reward/get_reward_yunyue?userid=" + userid);
            }
        } catch (Exception e) {

        }
        // Registers mResultListener, which receives every authentication outcome from the core.
        initFingerprintCore();
    }

    /**
     * Builds a fresh FingerprintCore bound to mResultListener. The fingerprint dialog's close
     * button also calls this to discard an authentication in progress.
     */
    private void initFingerprintCore() {
        mFingerprintCore = new FingerprintCore(this);
        mFingerprintCore.setFingerprintManager(mResultListener);
    }

    @Override
    protected void onDestroy() {
        // Releases the fingerprint core and drops the listener so neither keeps a reference to
        // this activity after it is destroyed.
        if (mFingerprintCore != null) {
            mFingerprintCore.onDestroy();
            mFingerprintCore = null;
        }
        mResultListener = null;
        super.onDestroy();

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(String url) {
        // A 3-pixel-high horizontal bar added inside the WebView; WebChromeClient updates it as
        // pages load.
        progressBar = new ProgressBar(getApplicationContext(), null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3));
        mWebView.addView(progressBar);
        JSInterface = new JavaScriptInterface(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Exposes JSInterface to page scripts under the name Yunoso; its methods annotated with
        // @JavascriptInterface are the ones page code calls.
        mWebView.addJavascriptInterface(JSInterface, "Yunoso");
        mWebView.setWebViewClient(new WebViewClient() {
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.equals("javasctipt:void(0)"))
                    view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mSVProgressHUD.showWithStatus("加载中");
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mSVProgressHUD.dismiss();
                super.onPageFinished(view, url);
            }
        });
        mWebView.loadUrl(url);
        // MyWebViewClient keeps navigation on the payment host and opens other URLs in external
        // apps.
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new RewardPayActivity.WebChromeClient());
        // Downloads are not handled in-app; the URL is handed to whichever activity can view it.
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    /**
     * Drives progressBar: it is hidden at 100, otherwise made visible and set to the reported
     * percent, e.g. 40 shows the bar at 40.
     */
    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {

                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

    }

    /**
     * Shows the fingerprint prompt dialog, then starts authentication only if the device supports
     * fingerprints, has one enrolled and is not already authenticating. Each failing check shows a
     * toast instead and leaves the dialog open.
     */
    private void showfingerprintdialog() {
        fpDialog = new Dialog(this, R.style.Translucent_NoTitle);
        fpView = LayoutInflater.from(this).inflate(R.layout.activity_dialog_fingerprint, null);
        ImageView imgClose = (ImageView) fpView.findViewById(R.id.img_close);
        textother = (TextView) fpView.findViewById(R.id.btn_forget_payPsw);
        texttishi = (TextView) fpView.findViewById(R.id.fp_texttishi);
        fpDialog.setContentView(fpView);
        fpDialog.setCanceledOnTouchOutside(false);
        fpDialog.show();
        Window win = fpDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.CENTER);
        win.setAttributes(lp);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fpDialog.dismiss();
                // Destroying and recreating the core cancels the pending authentication, so
                // reopening the dialog starts a new one instead of hitting the
                // already-authenticating branch.
                if (mFingerprintCore != null) {
                    mFingerprintCore.onDestroy();
                    initFingerprintCore();
                }
            }
        });

        textother.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        if (mFingerprintCore.isSupport()) {
            if (mFingerprintCore.isHasEnrolledFingerprints()) {
                if (mFingerprintCore.isAuthenticating()) {
                    ToastUtils.ToastShortMessage(RewardPayActivity.this, "指纹识别已经开启，长按指纹支付");
                } else {
                    mFingerprintCore.startAuthenticate();
                }
            } else {
                ToastUtils.ToastShortMessage(RewardPayActivity.this, "未获取到指纹信息");
            }
        } else {
            ToastUtils.ToastShortMessage(RewardPayActivity.this, "此设备不支持指纹功能");
        }
    }

    /**
     * Receives fingerprint outcomes; both the success and error handling use the Paymoney stored
     * by showPswDialog.
     */
    private FingerprintCore.IFingerprintResultListener mResultListener = new FingerprintCore.IFingerprintResultListener() {
        @Override
        public void onAuthenticateSuccess() {


            if (!TextUtils.isEmpty(tag) && tag.equals("news")) {
                ms = "新闻打赏";
            } else {
                ms = "云约打赏";
            }
            // The WebView call is posted so loadUrl runs on the UI thread. The literal
            // fingerprintpay takes the place of the password as pw_confirm's first argument.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:pw_confirm('fingerprintpay','" + jsStringContent(ms) + "','" + jsStringContent(Paymoney) + "')");
                }
            });
            fpDialog.dismiss();
            Log.e("tenda", "验证success");
        }

        @Override
        public void onAuthenticateFailed(int helpId) {
            Log.e("tenda", "验证失败" + helpId);

        }

        @Override
        public void onAuthenticateError(int errMsgId) {
            Log.e("tenda", "指纹识别错误" + errMsgId);
            // Error code 7 closes the fingerprint dialog and falls back to password entry. The
            // null check stops a second password dialog from opening, and it works because
            // showPswDialog clears pswDialog before each attempt. Any other error only changes the
            // hint text.
            if (errMsgId == 7) {
                fpDialog.dismiss();
                if (pswDialog == null) {
                    showdialog(Paymoney);
                }
            } else {
                // Posted to fpView's queue so the hint text is set on the UI thread.
                fpView.post(new Runnable() {
                    @Override
                    public void run() {
                        texttishi.setText("识别失败");
                    }
                });

            }
        }

        @Override
        public void onStartAuthenticateResult(boolean isSuccess) {

        }
    };

    /**
     * Opens the six-digit payment password dialog; meoney is the amount forwarded to the page once
     * the sixth digit is typed.
     */
    private void showdialog(final String meoney) {
        pswDialog = new Dialog(this, R.style.Translucent_NoTitle);
        pswView = LayoutInflater.from(this).inflate(R.layout.activity_dialog_pay_psw, null);
        payPsw = (PasswordInputView) pswView.findViewById(R.id.passwordInputView);
        ImageView imgClose = (ImageView) pswView.findViewById(R.id.img_close);
        TextView btnForgetPayPsw = (TextView) pswView.findViewById(R.id.btn_forget_payPsw);

        pswDialog.setContentView(pswView);
        pswDialog.setCanceledOnTouchOutside(false);
        pswDialog.show();
        // Deferred 200 ms after show() so the keyboard request reaches a dialog whose window is
        // already displayed.
        payPsw.postDelayed(new Runnable() {
            @Override
            public void run() {

                Utils.showInputMethod(pswView);
            }
        }, 200);

        Window win = pswDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.CENTER);
        win.setAttributes(lp);

        // 关闭dialog
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pswDialog.dismiss();
            }
        });

        // 忘记支付密码
        btnForgetPayPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reset screen and closes this dialog; no payment call is made.
                startActivity(new Intent(RewardPayActivity.this, ResetPayPswActivity.class));
                pswDialog.dismiss();
            }
        });

        payPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires as soon as six characters are present, i.e. on the sixth digit. The dialog
                // is dismissed first, and the trimmed text becomes pw_confirm's password argument.
                if (payPsw.length() == 6) {
                    pswDialog.dismiss();
                    psw = payPsw.getText().toString().trim();
                    if (!TextUtils.isEmpty(tag) && tag.equals("news")) {
                        ms = "新闻打赏";
                    } else {
                        ms = "云约打赏";
                    }
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Argument order is password, remark, amount, matching the fingerprint
                            // path, where the password slot holds fingerprintpay.
                            mWebView.loadUrl("javascript:pw_confirm('" + jsStringContent(psw) + "','" + jsStringContent(ms) + "','" + jsStringContent(meoney) + "')");
                        }
                    });
                    // The keyboard is hidden 200 ms later, after the dialog has been dismissed.
                    payPsw.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Utils.hideSoftKeyboard(RewardPayActivity.this);
                        }
                    }, 200);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private static String jsStringContent(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 128 && (Character.isLetterOrDigit(c) || c == '.')) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    private void requestData() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", sharedPreferences.getString("userId", ""));
        params.put("token", sharedPreferences.getString("token", ""));
        params.put("user_login_identifier", sharedPreferences.getString("identifier", ""));
    }

    /**
     * Bridge object whose annotated methods page scripts call as Yunoso.<method>. Such calls
     * arrive on a WebView background thread, which is why the UI work below is posted to mHandler.
     */
    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void WXChat(String number) {
            api = WXAPIFactory.createWXAPI(RewardPayActivity.this, null);

            api.registerApp("WX_APP_ID_PLACEHOLDER");
            // Converts the decimal string to whole hundredths with rounding: 12.5 gives 1250.0 and
            // then the money parameter 1250. A non-numeric string throws NumberFormatException.
            Double amount = Double.parseDouble(number);
            double mdnumber = amount * 100;
            String s = (int) Math.round(mdnumber) + "";
            Map<String, Object> params = new HashMap<>();
            params.put("user_id", sharedPreferences.getString("userId", ""));
            params.put("token", sharedPreferences.getString("token", ""));
            params.put("user_login_identifier", sharedPreferences.getString("identifier", ""));
            params.put("money", s);
            if (!TextUtils.isEmpty(tag) && tag.equals("news")) {
                params.put("remark", "新闻打赏");
            } else {
                params.put("remark", "云约打赏");
            }
        }

        /**
         * Keeps the page's value in Money and, on the UI thread, shows the loading indicator
         * before calling requestData.
         */
        @JavascriptInterface
        public void ShowPopu(String name) {
            Money = name;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mSVProgressHUD.showWithStatus("加载中");
                    requestData();
                }
            });
        }

        @JavascriptInterface
        public void ShowToast() {
            ToastUtils.ToastLongMessage(RewardPayActivity.this, "银行卡充值一次性不能低于30元");
        }

        @JavascriptInterface
        public void showPswDialog(final String meoney) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Paymoney = meoney;
                    // Clearing the reference lets the fingerprint error fallback open a password
                    // dialog for this new attempt.
                    if (pswDialog != null) {
                        pswDialog = null;
                    }
                    if (hasFringerprint) {
                        showfingerprintdialog();
                    } else {
                        showdialog(meoney);
                    }
                }
            });
        }

    }

    /**
     * Hides the loading indicator only if it is currently showing.
     */
    public void show() {
        if (mSVProgressHUD.isShowing()) {
            mSVProgressHUD.dismiss();
        }
    }

    private void initView() {
        // Loads the lnUser preferences that onCreate, the bridge methods and the fingerprint
        // choice all read.
        sharedPreferences = getSharedPreferences("lnUser", Context.MODE_PRIVATE);
        hasFringerprint = sharedPreferences.getBoolean("finger_print", false);
        tv_status = (TextView) findViewById(R.id.tv_status);
        // On API 19 and later the status bar is made translucent and tv_status serves as a spacer
        // under it; on older versions the spacer is hidden.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            tv_status.setVisibility(View.GONE);
        }
        // A Constant.STATUS_HEIGHT other than 23 is used directly as the spacer height; with 23
        // the real status bar height is looked up instead.
        if (Constant.STATUS_HEIGHT != 23) {
            Log.d("AA", "此时的ConStant.STATUS_HEIGHT为：" + Constant.STATUS_HEIGHT);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_status.getLayoutParams();
            layoutParams.height = Constant.STATUS_HEIGHT;
            tv_status.setLayoutParams(layoutParams);
        } else {
            int statusBarHeight = -1;
            try {
                //获取status_bar_height资源的ID并取得对应的尺寸值
                Class<?> clazz = null;
                // Reads the internal status_bar_height resource id by reflection. If that fails,
                // getIdentifier is tried, and a height of 0 is used when no such resource exists.
                clazz = Class.forName("com.android.internal.R$dimen");
                Object object = null;
                object = clazz.newInstance();
                int height = Integer.parseInt(clazz.getField("status_bar_height")
                        .get(object).toString());
                statusBarHeight = getResources().getDimensionPixelSize(height);
            } catch (Exception e) {
                e.printStackTrace();
                int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                statusBarHeight = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
            }
            ViewGroup.LayoutParams layoutParams = tv_status.getLayoutParams();
            layoutParams.height = statusBarHeight;
            tv_status.setLayoutParams(layoutParams);
        }
        mWebView = (WebView) findViewById(R.id.payment_web);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps back through the WebView history first and closes the activity only when
                // there is nothing left to go back to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        mTextTitle = (TextView) findViewById(R.id.tv_title);
        mTextTitle.setVisibility(View.VISIBLE);
        mTextTitle.setText("打赏");
        // Alpha 0 makes the title background fully transparent.
        mTextTitle.setBackgroundColor(Color.argb(0, 0, 255, 0));
        findViewById(R.id.btn_next).setVisibility(View.INVISIBLE);


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Returns false for http and https pages on the payment host, so they stay in the WebView. Any
     * other scheme, or an http(s) URL on another host, is sent to an ACTION_VIEW intent, and true
     * is returned so the WebView does not load it. A mailto: link, for example, goes to an
     * external app; if none can handle it, the exception is ignored and nothing opens.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean ret = false;
            if (!url.startsWith("http:") && !url.startsWith("https:")) {
                ret = true;
            } else if (!"pay.example".equals(Uri.parse(url).getHost())) {
                ret = true;
            }
            if (ret) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
            return ret;

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Shown for every page start, same-host navigations included, and dismissed in
            // onPageFinished.
            mSVProgressHUD.showWithStatus("加载中");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mSVProgressHUD.dismiss();
            super.onPageFinished(view, url);
        }
    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

}
