/*
 * Shows the merchant-onboarding page in a WebView and lets the user move on to
 * AuthenticationActivity. onCreate inflates the layout. initViews sets up the title bar and the
 * WebView and starts the page load. setListener wires the back button and the apply text to
 * onClick, which either finishes the screen or launches authentication. The page is requested only
 * when Util reports a network connection; otherwise a toast is shown and the WebView stays empty.
 */
package com.pririren.yunyue.business.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririren.yunyue.BaseActivity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Util;

/**商家入驻
 */
public class CoopActivity extends BaseActivity implements View.OnClickListener {

    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private TextView coop_lineadd;
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_coop);
        initViews();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        // The shared title bar's right button has no role on this screen, so it is hidden.
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("商户入驻");
        coop_lineadd = (TextView)this.findViewById(R.id.coop_lineadd) ;

        mWebView = (WebView) findViewById(R.id.webView);
        //允许使用javascript
        WebSettings settings = mWebView.getSettings();
        // DOM storage and JavaScript are enabled so the hosted page's scripts can run and keep
        // local state.
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        //设置支持缩放
        settings.setSupportZoom(true);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setUseWideViewPort(true);
        // setMixedContentMode exists only from API 21 on. Compatibility mode lets an HTTPS page
        // still load some HTTP resources such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0以上禁止不安全脚本,图片等仍可加载
            mWebView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.requestFocus();


        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        //开启内置缩放
        settings.setBuiltInZoomControls(true);

        // The network check runs once, when the screen is created. If it fails, the page is not
        // requested again on resume.
        if (Util.isNetWorkConnected(this)) {
            //加载页面
            mWebView.loadUrl("https://mall.example/index.php/Home/Help/attractinvestment");
        }else {
            ToastUtils.ToastShortMessage(CoopActivity.this,"无法连接网络，请检查网络设置");
        }

        mWebView.setWebChromeClient(new WebChromeClient());
    }


    private void setListener() {
        btnLeft.setOnClickListener(this);
        coop_lineadd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                CoopActivity.this.finish();
                break;
            // Authentication is opened without finishing this screen, so pressing back returns
            // here.
            case R.id.coop_lineadd:

                Intent intent=new Intent(this, AuthenticationActivity.class);
                startActivity(intent);
                //提交申请
                break;
            default:
                break;
        }
    }
}
