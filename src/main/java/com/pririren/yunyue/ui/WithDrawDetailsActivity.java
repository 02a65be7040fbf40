/*
 * Shows the detail screen for one withdrawal. onCreate reads the record id from the launching
 * intent, shows a loading HUD and asks WithDrawDetailsPresenterImpl for the record. The presenter
 * answers through the WithDrawDetailsView callbacks, and each of them dismisses the HUD. On
 * success the WithDrawValue goes to setData, which fills the progress line, end icon, status,
 * times, masked destination and both amounts; on failure only a toast is shown. initView must bind
 * the views before the request is made, because setData writes into them.
 */
package com.pririren.yunyue.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.WithDrawDetailsPresenterImpl;
import com.pririren.yunyue.newvalue.WithDrawValue;
import com.pririren.yunyue.newview.WithDrawDetailsView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

import java.text.DecimalFormat;

public class WithDrawDetailsActivity extends BaseActivity implements WithDrawDetailsView {
    private WithDrawDetailsPresenterImpl presenter;
    private ImageView imgEnd;
    private TextView tvEndStatus;
    private TextView tvLine;
    private TextView tvStartTime;
    private TextView tvEndTime;
    private TextView tvTo;
    private TextView tvWithDrawMoney;
    private TextView tvEndMoney;
    private SVProgressHUD mSVProgressHUD;
    private String withDrawId;
    /**
     * Always gives two decimals and at least one integer digit, e.g. 12.3 becomes "12.30" and 0.5
     * becomes "0.50"; both amounts in setData use it.
     */
    private DecimalFormat df = new DecimalFormat("######0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSVProgressHUD = new SVProgressHUD(this);
        // The id arrives under the "withdrawid" key, which WithDrawListActivity sets when a row is
        // tapped; a missing extra gives null, which is passed to the presenter as is.
        withDrawId = this.getIntent().getStringExtra("withdrawid");
        setContentView(R.layout.activity_with_draw_details);
        presenter = new WithDrawDetailsPresenterImpl(this);
        initView();
        initListener();
        mSVProgressHUD.showWithStatus("加载中");
        presenter.getDetails(withDrawId);
    }

    private void initView() {
        imgEnd = (ImageView) findViewById(R.id.img_end);
        tvLine = (TextView) findViewById(R.id.tv_line);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndStatus = (TextView) findViewById(R.id.tv_end_status);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvTo = (TextView) findViewById(R.id.tv_to);
        tvWithDrawMoney = (TextView) findViewById(R.id.tv_withdraw_money);
        tvEndMoney = (TextView) findViewById(R.id.tv_end_money);
    }

    private void initListener() {

    }

    @Override
    public void getDetailsSuccess(WithDrawValue values) {
        mSVProgressHUD.dismiss();
        setData(values);
    }

    @Override
    public void getDetailsFail(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }

    private void setData(WithDrawValue values) {
        // Only the four status codes "0" to "3" change the progress views, and any other value
        // leaves them as the layout set them. Only statuses "2" and "3" fill the end time, and
        // only they colour the line with_draw instead of gray.
        if (values.getStatus().equals("0")) {//申请未审核
            tvStartTime.setText(values.getCreatetime());
            tvEndStatus.setText("审核中");
            tvLine.setBackgroundColor(getResources().getColor(R.color.gray));
            imgEnd.setImageResource(R.mipmap.icon_success);
        } else if (values.getStatus().equals("1")) {//审核通过
            tvEndStatus.setText("财务审核");
            tvLine.setBackgroundColor(getResources().getColor(R.color.gray));
            imgEnd.setImageResource(R.mipmap.icon_success);
            tvStartTime.setText(values.getCreatetime());
        } else if (values.getStatus().equals("2")) {//到账成功
            tvLine.setBackgroundColor(getResources().getColor(R.color.with_draw));
            imgEnd.setImageResource(R.mipmap.icon_success_select);
            tvEndStatus.setText("到账成功");
            tvStartTime.setText(values.getCreatetime());
            tvEndTime.setText(values.getEndtime());

        } else if (values.getStatus().equals("3")) {//被驳回
            tvLine.setBackgroundColor(getResources().getColor(R.color.with_draw));
            imgEnd.setImageResource(R.mipmap.icon_bohui);
            tvEndStatus.setText("被驳回");
            tvStartTime.setText(values.getCreatetime());
            tvEndTime.setText(values.getEndtime());
        }
        if (values.getBankcardnum().contains("@")){
            int index=values.getBankcardnum().indexOf("@");
            if (index>4){
                tvTo.setText(values.getBankname()+"(尾号"+values.getBankcardnum().substring(index-4,values.getBankcardnum().length())+")");
            }else {
                tvTo.setText(values.getBankname()+"(尾号"+values.getBankcardnum().substring(0,values.getBankcardnum().length())+")");
            }
        }else {
            // Without an "@", keep the last four characters, e.g. "6222000011112222" shows "2222";
            // a string of four or fewer characters is shown whole.
            if (values.getBankcardnum().length()>4){
                tvTo.setText(values.getBankname()+"(尾号"+values.getBankcardnum().substring(values.getBankcardnum().length()-4, values.getBankcardnum().length())+")");
            }else {
                tvTo.setText(values.getBankname()+"(尾号"+values.getBankcardnum()+")");
            }

        }

        // Both amount strings must parse as decimal numbers before df formats them.
        tvWithDrawMoney.setText("¥" + df.format(Double.parseDouble(values.getMoney())));
        tvEndMoney.setText("¥" + df.format(Double.parseDouble(values.getMoney1())));
    }
}
