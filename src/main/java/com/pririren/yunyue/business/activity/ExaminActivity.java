/*
 * Shows the result of a review submission. The caller passes an "isok" extra and an optional
 * "reason" extra, and initViews switches the title, image and texts between the success and
 * failure layouts. At the same time onCreate asks CustomCenterPresenterImpl for the
 * customer-service phone. Its callback stores the number in serviceTel, which the contact row
 * later uses to open the dialer. The bottom button goes to MainActivity after success, or back to
 * CoopActivity after failure.
 */
package com.pririren.yunyue.business.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririren.yunyue.BaseActivity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.business.presenter.CustomCenterPresenterImpl;
import com.pririren.yunyue.business.view.CustomCenterView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.ui.MainActivity;
import com.pririren.yunyue.utils.ToastUtils;

import org.json.JSONObject;

/**审核页面
 */
public class ExaminActivity extends BaseActivity implements View.OnClickListener, CustomCenterView {

    private ImageView btnLeft;
    private TextView btnRight;
    private TextView tvTitle;
    private ImageView exa_img;
    private TextView exa_content;
    private TextView exa_textok;
    private LinearLayout exa_conn;
    private LinearLayout exa_back;
    private TextView exa_texttitle;
    /**
     * Defaults to true, and getBooleanExtra also returns true when "isok" is absent, so a missing
     * extra shows the success layout.
     */
    private boolean isOk=true;

    private CustomCenterPresenterImpl customCenterPresenter;
    /**
     * Starts empty, so tapping the contact row before the phone request succeeds shows the error
     * toast instead of dialing.
     */
    private String serviceTel="";
    private String reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examine);
        Intent intent = getIntent();
        isOk = intent.getBooleanExtra("isok",true);
        reason = intent.getStringExtra("reason");
        // The extras must be read before initViews, which branches on isOk and reason.
        initViews();
        setListener();

        customCenterPresenter=new CustomCenterPresenterImpl(this);
        customCenterPresenter.getCustomTelInfo();

    }

    private void initViews() {
        btnLeft = (ImageView) findViewById(R.id.img_back);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        exa_content = (TextView)this.findViewById(R.id.exa_content) ;
        exa_img = (ImageView)this.findViewById(R.id.exa_img) ;
        exa_back = (LinearLayout)this.findViewById(R.id.exa_back) ;
        exa_textok = (TextView) this.findViewById(R.id.exa_textok) ;
        exa_conn = (LinearLayout)this.findViewById(R.id.exa_conn) ;
        exa_texttitle = (TextView) this.findViewById(R.id.exa_texttitle);

        if (!isOk){
            tvTitle.setText("审核失败");
            // An empty or missing reason leaves whatever text the layout already holds.
            if (!TextUtils.isEmpty(reason))  exa_content.setText(reason);
            exa_img.setImageResource(R.drawable.exa_faile);
            exa_textok.setText("重新认证");
            exa_texttitle.setText("审核失败");
        }else {
            tvTitle.setText("提交成功");
            exa_content.setText("担保人信息已成功提交，审核结果会以短信方式通知您。此过程大约需1-3个工作日");
        }
    }


    private void setListener() {
        btnLeft.setOnClickListener(this);
        exa_back.setOnClickListener(this);
        exa_conn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:

                ExaminActivity.this.finish();
                break;
            case R.id.exa_conn:
                // This check also covers a response without "value", since optString then yields
                // an empty string.
                if (!TextUtils.isEmpty(serviceTel)){
                    call(serviceTel);
                }else {
                    ToastUtils.toastError(mContext,"获取电话失败");
                }

                break;
            case R.id.exa_back:
                if (isOk) {
                    startActivity(new Intent(this,MainActivity.class)
                        .putExtra("tag", "ExaminActivity"));
                }else {
                    // On failure the user goes back to the onboarding screen with "reexam" set to
                    // true.
                    startActivity(new Intent(this,CoopActivity.class)
                        .putExtra("reexam", true));
                }
                break;
            default:
                break;
        }
    }

    private void call(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void getCustomTelSucceed(JSONObject object) {
        // A failed request never sets this, so serviceTel stays empty and contact taps keep
        // showing the error toast.
        serviceTel=object.optString("value");
    }

    @Override
    public void getCustomTelFailure(ErrorValue statusValues) {
        ToastUtils.ToastShortMessage(mContext,statusValues.getMessage().toString());
    }
}
