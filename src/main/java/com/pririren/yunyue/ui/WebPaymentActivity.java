/*
 * Hosts a payment web page in a WebView and bridges it to native code. onCreate encrypts the
 * stored user id with AESpass, hex-encodes it and passes it as a query parameter to the page URL.
 * Page scripts call the JavaScriptInterface registered as "Yunoso", whose methods read login
 * fields from the "lnUser" preferences. MyWebViewClient keeps http/https navigation inside the
 * WebView and hands other schemes to the system, the nested WebChromeClient drives a thin progress
 * bar, and downloads are opened through ACTION_VIEW. initView must run before the encryption step
 * because it assigns sharedPreferences.
 */
package com.pririren.yunyue.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pririren.yunyue.R;
import com.pririren.yunyue.popwindow.BankCardlistPopu;
import com.pririren.yunyue.utils.AESpass;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.NotScrollListview;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class WebPaymentActivity extends SwipeBackActivity {

    private WebView mWebView;
    /**
     * Pattern gives at least one integer digit and exactly two decimals, e.g. 5 becomes "5.00" and
     * 1234.567 becomes "1234.57".
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    private AESpass mcrypt; // 加密对象
    private BankCardlistPopu popu;
    private NotScrollListview nListview;
    private SVProgressHUD mSVProgressHUD;
    private SharedPreferences sharedPreferences;
    /**
     * Amount string most recently passed from the page to ShowPopu.
     */
    private String Money;
    private View view;
    private JavaScriptInterface JSInterface;
    /**
     * Created on the main thread during construction; JavascriptInterface methods run on a WebView
     * background thread, so UI work from them is posted here.
     */
    private Handler mHandler = new Handler();
    private IWXAPI api;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(this).inflate(
                R.layout.activity_web_payment, null);
        setContentView(view);
        mSVProgressHUD = new SVProgressHUD(this);
        // Must precede the next lines: initView assigns sharedPreferences, and without it
        // getString would throw and the catch would skip loading the page.
        initView();
        mcrypt = new AESpass();

        try {
            // The stored userId, or the empty string if absent, is encrypted and turned into hex
            // so it can be appended as a plain URL query value.
            String userId = AESpass.bytesToHex(
                    mcrypt.encrypt(sharedPreferences.getString("userId", "")));
            initWebView("https://payment.example/index.php/User/Alipay/index?userid=" + userId);
        } catch (Exception e) {

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private void initWebView(String url) {
        progressBar = new ProgressBar(getApplicationContext(), null,
                android.R.attr.progressBarStyleHorizontal);

        // Full width and 3 pixels high; added as a child of the WebView, so it sits over the top
        // of the page.
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3));
        mWebView.addView(progressBar);


        JSInterface = new JavaScriptInterface(this);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");
        //设置适应Html5
        mWebView.getSettings().setUseWideViewPort(true);
        //设置支持屏幕适配
        mWebView.getSettings().setLoadWithOverviewMode(true);
        // Page scripts reach JSInterface as window.Yunoso; only its @JavascriptInterface-annotated
        // methods are callable from JavaScript.
        mWebView.addJavascriptInterface(JSInterface, "Yunoso");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.equals("javasctipt:void(0)")) {
                    view.loadUrl(url);
                }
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
        // A WebView keeps only the last client set, so this replaces the anonymous client above
        // and MyWebViewClient's rules handle navigation and the loading HUD.
        mWebView.setWebViewClient(new MyWebViewClient());
        // This is the nested subclass declared below, not the framework class, so progress updates
        // drive progressBar.
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
    }

    /**
     * Bridge exposed to page scripts; its methods run off the UI thread.
     */
    public class JavaScriptInterface {
        Context mContext;

        JavaScriptInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void WXChat(String name) {
            // A new API handle is created and registered on every call and stored in the activity
            // field.
            api = WXAPIFactory.createWXAPI(WebPaymentActivity.this, null);
            api.registerApp("YOUR_WECHAT_APP_ID");

            double doublemoney = Double.parseDouble(name);
            // Converts the amount into hundredths and truncates, e.g. "50.5" gives 5050; text that
            // isn't a number makes parseDouble throw NumberFormatException.
            int money = (int) (doublemoney * 100);

            Map<String, Object> map = new HashMap<>();
            map.put("user_id", sharedPreferences.getString("userId", ""));
            map.put("token", sharedPreferences.getString("token", ""));
            map.put("user_login_identifier", sharedPreferences.getString(
                    "identifier", ""));
            map.put("money", money + "");
            map.put("remark", "微信充值");

        }

        @JavascriptInterface
        public void ShowPopu(String name) {

            // Stored before posting so the runnable and requestData run after the field already
            // holds the page's amount.
            Money = name;
            // The HUD is a view, so it is shown from the main-thread Handler rather than the
            // bridge thread.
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
            ToastUtils.ToastShortMessage(WebPaymentActivity.this,
                    "银行卡充值一次性不能低于30元");
        }
    }

    /**
     * Reads user_id, token and identifier from the "lnUser" preferences, each defaulting to the
     * empty string when missing.
     */
    private void requestData() {
        Map<String, Object> map = new HashMap<>();

        map.put("user_id", sharedPreferences.getString("userId", ""));
        map.put("token", sharedPreferences.getString("token", ""));
        map.put("user_login_identifier",
                sharedPreferences.getString("identifier", ""));

    }

    /**
     * Dismisses the loading HUD if it is showing, then writes the window's current attributes back
     * unchanged.
     */
    public void show() {
        if (mSVProgressHUD.isShowing()) {
            mSVProgressHUD.dismiss();
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();

        getWindow().setAttributes(lp);
    }


    private void initView() {


        // Private "lnUser" preferences file supplies userId, token and identifier to every request
        // map in this activity.
        sharedPreferences = this.getSharedPreferences("lnUser",
                Context.MODE_PRIVATE);
        mWebView = (WebView) findViewById(R.id.payment_web);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView paramWebView,
                                                String paramString) {
            // Returning false lets the WebView load http and https URLs itself.
            if (paramString.startsWith("http:")
                    || paramString.startsWith("https:")) {
                return false;
            }
            // Otherwise allow the OS to handle it
            try {
                // Any other scheme, e.g. tel:, is offered to the system; if no app handles it, the
                // exception is swallowed and true still stops the WebView from loading it.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(paramString));
                startActivity(intent);
            } catch (Exception e) {
            }

            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // HUD is shown at each page start and dismissed when that page finishes.
            mSVProgressHUD.showWithStatus("加载中");
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mSVProgressHUD.dismiss();
            super.onPageFinished(view, url);
        }

    }

    public class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides; below that it is made visible again if hidden, so a later load
            // re-shows it, e.g. 40 shows the bar at 40.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);//加载完网页进度条消失
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                }
                progressBar.setProgress(newProgress);//设置进度值
            }
            super.onProgressChanged(view, newProgress);

        }


    }

    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // The download URL is handed to the system through ACTION_VIEW, so another app fetches
            // the file instead of the WebView.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

}
