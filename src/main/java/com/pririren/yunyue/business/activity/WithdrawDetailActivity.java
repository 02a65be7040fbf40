/*
 * Shows the outcome of a single withdrawal, using a WithdrawItemValues passed in the launching
 * Intent under "values". onCreate reads that extra, binds the views and then picks one of three
 * displays from the item's status. Status 9 shows the failure panel and asks
 * CustomCenterPresenterImpl for a support phone number. Status 2 shows the success panel with the
 * arrival text in red. Any other status shows the success panel with the pending text in black.
 * The phone number arrives later through the CustomCenterView callback and is kept in serviceTel,
 * which the contact row dials.
 */
package com.pririren.yunyue.business.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririren.yunyue.BaseActivity;
import com.pririren.yunyue.R;
import com.pririren.yunyue.ZApplication;
import com.pririren.yunyue.business.presenter.CustomCenterPresenterImpl;
import com.pririren.yunyue.business.values.WithdrawItemValues;
import com.pririren.yunyue.business.view.CustomCenterView;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.utils.ToastUtils;
import com.lq.commen.utils.DateUtils;

import org.json.JSONObject;

public class WithdrawDetailActivity extends BaseActivity implements View.OnClickListener, CustomCenterView {
    private WithdrawItemValues values;
    private TextView btnRight;
    private View failLayout, successLayout;
    private TextView resultTv, createTimeTv, applyTimeTv;
    private ImageView resultImg, lineImg;
    /**
     * Empty until getCustomTelSucceed fills it; the contact handler checks for empty, so a tap
     * before the reply arrives shows an error toast instead of opening the dialer.
     */
    private String serviceTel = "";
    private CustomCenterPresenterImpl customCenterPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_detail);
        // Order matters: initData reads values and the bound views, so the extra must be read and
        // the views found before it runs.
        getIntentData();
        initView();
        initData();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            values = (WithdrawItemValues) intent.getSerializableExtra("values");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
            case R.id.btn_next:
                finish();
                break;
            case R.id.layout_connect:
                if (!TextUtils.isEmpty(serviceTel)) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + serviceTel));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    ToastUtils.toastError(mContext, "获取电话失败");
                }
                break;
            // Finishes any withdrawal-list or withdrawal-entry screens still in the application's
            // activity list, then this one, so the user leaves the whole withdrawal flow in one
            // tap.
            case R.id.tv_rewithdraw:
                for (int i = 0; i < ZApplication.getInstance().getActivities().size(); i++) {
                    Activity mActivity = (Activity) ZApplication.getInstance().getActivities().get(i);
                    if (mActivity instanceof WithDrawListActivity || mActivity instanceof WithdrawalsActivity) {
                        mActivity.finish();
                    }
                }
                finish();
                break;
        }
    }


    private void initView() {
        ImageView btnLeft = (ImageView) findViewById(R.id.img_back);
        btnLeft.setOnClickListener(this);
        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("结果详情");
        failLayout = findViewById(R.id.layout_fail);
        successLayout = findViewById(R.id.layout_success);
        findViewById(R.id.tv_rewithdraw).setOnClickListener(this);
        findViewById(R.id.layout_connect).setOnClickListener(this);
        createTimeTv = (TextView) findViewById(R.id.tv_create_time);
        applyTimeTv = (TextView) findViewById(R.id.tv_apply_time);
        resultTv = (TextView) findViewById(R.id.tv_result);

        lineImg = (ImageView) findViewById(R.id.img_line);
        resultImg = (ImageView) findViewById(R.id.img_result);
        btnRight = (TextView) findViewById(R.id.btn_next);
        btnRight.setText("完成");
        btnRight.setTextColor(getResources().getColor(R.color.textcolor_white));
        btnRight.setOnClickListener(this);
        btnRight.setVisibility(View.VISIBLE);
    }

    private void initData() {
        if (values.getStatus() == 9) {
            failLayout.setVisibility(View.VISIBLE);
            successLayout.setVisibility(View.GONE);
            // The done button is hidden on failure, leaving back, the re-withdraw action and the
            // contact row as the ways out.
            btnRight.setVisibility(View.GONE);
            // The presenter is created only on the failure path, the one path whose layout offers
            // the contact row.
            customCenterPresenter = new CustomCenterPresenterImpl(this);
            customCenterPresenter.getCustomTelInfo();
        } else if (values.getStatus() == 2) {
            failLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            // Both timestamps go through DateUtils.getDateTime; WithdrawalsYHBActivity stores
            // create_time in seconds, not milliseconds.
            createTimeTv.setText(DateUtils.getDateTime(values.getCreate_time()));
            applyTimeTv.setText(DateUtils.getDateTime(values.getApply_time()));
            resultImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_step_two));
            lineImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_step_line));
            resultTv.setText("币富通已到账");
            resultTv.setTextColor(getResources().getColor(R.color.textcolor_red));
        } else {
            failLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            createTimeTv.setText(DateUtils.getDateTime(values.getCreate_time()));
            applyTimeTv.setText(DateUtils.getDateTime(values.getApply_time()));

            resultTv.setTextColor(getResources().getColor(R.color.textcolor_black));
            resultImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_yhb_gray));
            lineImg.setImageDrawable(getResources().getDrawable(R.mipmap.icon_line_red_gray));
            resultTv.setText("预计到账时间");
        }
    }

    @Override
    public void getCustomTelSucceed(JSONObject object) {
        // optString returns an empty string when "value" is absent, which keeps the contact row on
        // its error toast.
        serviceTel = object.optString("value");
    }

    @Override
    public void getCustomTelFailure(ErrorValue statusValues) {

    }
}
