/*
 * Screen for composing and sending a red packet to the conversation whose id arrives in the
 * "targetUserRongId" intent extra. onCreate sorts that id into single or group chat, binds the
 * views, attaches the input listeners and then shows the matching layout. Amount and count
 * listeners keep singleMoney, groupMoney, redPacketNum and the total label in step and enable or
 * grey out the submit button. Submitting checks the limits, asks for a six-digit payment password
 * or offers to set one, then passes title, amount and count to the presenter, whose callbacks
 * either return the packet id to the caller or re-enable submit.
 */
package com.pririren.yunyue.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.RongIdMatchUtils;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.SendRedPacketPresenterImpl;
import com.pririren.yunyue.newview.SendRedPacketView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.MoneyEditText;
import com.pririren.yunyue.widget.PasswordInputView;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.utils.Utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * <p>
 * 描述：发红包模块
 * <p>
 */
public class SendRedPacketActivity extends SwipeBackActivity implements View.OnClickListener, SendRedPacketView {
    private ImageView btnLeft;
    private TextView tvTitle, tvTotalMoney, tvChangeTypeDescrip, btnChangeType;
    private Button btnNext, btnSubmit;

    //该界面显示单聊或群聊形式分别使用不同的布局
    private LinearLayout laySingle, layGroup;
    private MoneyEditText edInputSingleMoney;

    //群聊
    private EditText edInputRedPacketNum;//发红包的个数
    private ImageView imgPin;
    private TextView tvRedPacketType;
    private MoneyEditText edInputGroupMoney;

    private int chatType;// 0单聊1群聊
    private int redPacketNum;//群聊时红包的个数
    private EditText edInputRedPacketDecrip;

    /**
     * The three limits are used only by the submit checks in onClick; for group packets they are
     * multiplied by the packet count.
     */
    private final double min = 0.01;//单个红包的最小金额为0.01
    private final int limit1 = 500;//单聊红包的最大金额为500
    private final int limit2 = 200;//群聊单个红包的最大金额为200
    private double singleMoney = 0;
    private double groupMoney = 0;// 发到群里面的红包金额
    private double totalAmount = 0;// 计算总金额

    private String targetUserRongId;//当前用户的融云接接收信息者的融云id
    private String title;//发红包的标题
    /**
     * Snapshot of the count field taken before each edit, so an over-limit count can be replaced
     * by the last accepted text.
     */
    private String previousText = "";
    /**
     * Locale.ROOT keeps '.' as the decimal separator, which matters because the formatted total
     * label is later cut after the "¥" and sent or copied back into an input as a number.
     */
    private DecimalFormat df = new DecimalFormat("######0.00", new DecimalFormatSymbols(Locale.ROOT));
    private SendRedPacketPresenterImpl presenter;
    private Dialog pswDialog;
    private View pswView;
    private PasswordInputView payPsw;
    /**
     * With 1 the group amount field holds the whole total; with 0 it holds the fixed amount for
     * each packet, and the total is that amount times the count.
     */
    private int isLucky = 1;// 1随机/0普通
    private SVProgressHUD mSVProgressHUD;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        targetUserRongId = getIntent().getStringExtra("targetUserRongId");
        setContentView(R.layout.activity_send_red_packet);
        mSVProgressHUD = new SVProgressHUD(this);
        presenter = new SendRedPacketPresenterImpl(this);
        initData();
        initView();
        singleInput();
        numberInput();
        groupInput();
        // Called after initData so the visible layout follows whatever chatType the match
        // callbacks have set; any other case keeps the default 0 and shows the single layout.
        setHideOrShow();
    }


    private void initData() {


        // Only the user and group callbacks change chatType; matchYYXM leaves it unchanged.
        RongIdMatchUtils.matchRongId(targetUserRongId, new RongIdMatchUtils.MatchCallback() {
            @Override
            public void matchUserId(String userId) {
                chatType = 0;
            }

            @Override
            public void matchGroupId(String groupId) {
                chatType = 1;

            }

            @Override
            public void matchYYXM() {

            }
        });


    }

    private void initView() {
        btnLeft = (ImageView) findViewById(R.id.btn_back);
        btnLeft.setVisibility(View.VISIBLE);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("发红包");
        tvTitle.setVisibility(View.VISIBLE);
        btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setVisibility(View.INVISIBLE);
        //单聊
        laySingle = (LinearLayout) findViewById(R.id.lay_single_red_packet);
        //群聊
        layGroup = (LinearLayout) findViewById(R.id.lay_group_red_packet);
        //单聊
        edInputSingleMoney = (MoneyEditText) findViewById(R.id.ed_input_single_money);
        // Both money inputs need setListener before their EndListening callbacks are registered in
        // singleInput and groupInput.
        edInputSingleMoney.setListener();
        //群聊
        edInputRedPacketNum = (EditText) findViewById(R.id.ed_input_red_packet_num);
        imgPin = (ImageView) findViewById(R.id.img_pin);
        tvRedPacketType = (TextView) findViewById(R.id.tv_red_packet_type);
        edInputGroupMoney = (MoneyEditText) findViewById(R.id.ed_input_group_money);
        edInputGroupMoney.setListener();
        //共用
        tvChangeTypeDescrip = (TextView) findViewById(R.id.tv_change_type_descrip);
        btnChangeType = (TextView) findViewById(R.id.btn_change_type);
        tvTotalMoney = (TextView) findViewById(R.id.tv_total_money);
        edInputRedPacketDecrip = (EditText) findViewById(R.id.ed_input_red_packet_decrip);
        btnSubmit = (Button) findViewById(R.id.btn_submit);

        //监听
        btnLeft.setOnClickListener(this);
        btnChangeType.setOnClickListener(this);
    }

    private void setHideOrShow() {
        if (chatType == 0) {//单聊
            laySingle.setVisibility(View.VISIBLE);
            layGroup.setVisibility(View.GONE);
        } else if (chatType == 1) {//群聊
            laySingle.setVisibility(View.GONE);
            layGroup.setVisibility(View.VISIBLE);
        }
    }


    private void singleInput() {
        edInputSingleMoney.setListening(new MoneyEditText.EndListening() {
            @Override
            public void onEndListening(String str) {
                // A string that cannot be parsed counts as zero, and the finally block refreshes
                // the total and button state whether or not parsing succeeded.
                try {
                    singleMoney = Double.parseDouble(str);
                } catch (Exception e) {
                    e.printStackTrace();
                    singleMoney = 0.0;
                } finally {
                    singleAmountCalculation();
                }
            }
        });
    }

    private void singleAmountCalculation() {
        try {
            // Zero removes the click listener as well as greying the background, so the button
            // does nothing until a positive amount is entered; for example 12.5 shows "¥12.50" and
            // re-attaches the listener.
            if (singleMoney == 0) {
                tvTotalMoney.setText("¥" + df.format(0.0));
                btnSubmit.setOnClickListener(null);
                btnSubmit.setBackgroundResource(R.drawable.bg_round_red_packet_false);
            } else {
                tvTotalMoney.setText("¥" + df.format(singleMoney));
                btnSubmit.setBackgroundResource(R.drawable.bg_round_red_packet);
                btnSubmit.setOnClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
            tvTotalMoney.setText("¥" + df.format(0.0));
        }
    }

    private void numberInput() {
        edInputRedPacketNum.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Recorded on every change, including the one made by restoring the text, so
                // previousText is always the text just before the latest edit.
                previousText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    redPacketNum = 0;
                } else {
                    try {
                        redPacketNum = Integer.parseInt(s.toString());
                    } catch (NumberFormatException e) {
                        // Too many digits for an int, so certainly over 100.
                        redPacketNum = 101;
                    }
                    // Counts above 100 are rejected by restoring the earlier text, for example
                    // typing a third zero into "100" shows a toast and puts "100" back, with the
                    // cursor moved to the end; that setText fires this watcher again with the
                    // accepted value.
                    if (redPacketNum > 100) {
                        ToastUtils.ToastShortMessage(getApplicationContext(), "红包个数最大为：100");
                        edInputRedPacketNum.setText(previousText);
                        edInputRedPacketNum.setSelection(edInputRedPacketNum.getText().length());

                    } else {
                        groupAmountCalculation();
                    }
                }
            }
        });
    }

    private void groupInput() {
        edInputGroupMoney.setListening(new MoneyEditText.EndListening() {
            @Override
            public void onEndListening(String str) {
                // Empty input and the partial forms "0" and "0." are treated as zero and disable
                // submit; any other text is parsed and enables it.
                if (str.equals("") || str.equals("0") || str.equals("0.")) {
                    groupMoney = 0;
                    btnSubmit.setOnClickListener(null);
                    btnSubmit.setBackgroundResource(R.drawable.bg_round_red_packet_false);
                } else {
                    groupMoney = Double.parseDouble(str);
                    btnSubmit.setBackgroundResource(R.drawable.bg_round_red_packet);
                    btnSubmit.setOnClickListener(SendRedPacketActivity.this);
                }
                groupAmountCalculation();

            }
        });
    }

    private void groupAmountCalculation() {
        // Random: the total is the entered amount. Fixed: 5 packets at 2.00 each give totalAmount
        // 10.0, shown as "¥10.00".
        if (isLucky == 1) {//随机红包
            totalAmount = groupMoney;
            tvTotalMoney.setText("¥" + df.format(totalAmount));
        } else if (isLucky == 0) {//普通红包
            totalAmount = redPacketNum * groupMoney;
            tvTotalMoney.setText("¥" + df.format(totalAmount));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                Utils.hideSoftKeyboard(SendRedPacketActivity.this);
                this.finish();
                break;
            case R.id.btn_change_type:
                changeRedPacketType();
                break;
            case R.id.btn_submit:
                // Made unclickable at once so a second tap cannot start a second send; every early
                // exit below, and every path that closes the password dialogs, makes it clickable
                // again.
                btnSubmit.setClickable(false);

                if (chatType == 0) {//单聊
                    if (singleMoney == 0) {
                        ToastUtils.ToastShortMessage(this, "红包金额不能为空！");
                        btnSubmit.setClickable(true);

                        break;
                    }
                    if (singleMoney > limit1) {
                        ToastUtils.ToastShortMessage(this, "单个红包最高不超过：" + limit1 + "元");
                        btnSubmit.setClickable(true);

                        break;
                    }
                    isSetPayPsw();
                } else if (chatType == 1) {//群聊
                    if (redPacketNum == 0) {
                        ToastUtils.ToastLongMessage(this, "红包个数不能为空！");
                        btnSubmit.setClickable(true);

                        break;
                    }
                    if (groupMoney == 0) {
                        ToastUtils.ToastLongMessage(this, "红包金额不能为空！");
                        btnSubmit.setClickable(true);

                        break;

                    }
                    // The total must lie between min and limit2 times the count: with 3 packets,
                    // 700 is rejected as over 600, and 0.02 is rejected as under 0.03.
                    if (totalAmount > redPacketNum * limit2) {
                        ToastUtils.ToastShortMessage(this, "单个金额最高不超过：" + limit2 + "元");
                        btnSubmit.setClickable(true);

                        break;

                    }
                    if (totalAmount < min * redPacketNum) {
                        ToastUtils.ToastShortMessage(this, "单个金额最小不低于：" + min + "元");
                        btnSubmit.setClickable(true);

                        break;
                    }
                    isSetPayPsw();
                }
                break;
        }
    }

    /**
     * Without a payment password on record, a non-cancelable prompt is shown whose two buttons
     * both restore submit; otherwise the password dialog opens.
     */
    private void isSetPayPsw() {
        if (!UserUtils.isSetPaymentPassword()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否立即设置支付密码？");
            builder.setTitle("提示");
            builder.setCancelable(false);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    btnSubmit.setClickable(true);

                    startActivity(new Intent(SendRedPacketActivity.this, ResetPayPswActivity.class));
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    btnSubmit.setClickable(true);

                }
            });
            builder.create().show();
        } else {
            showPswDialog();
        }
    }

    private void showPswDialog() {
        // A new dialog and view are built on each call, so the listeners below are bound to this
        // dialog's own widgets.
        pswDialog = new Dialog(this, R.style.Translucent_NoTitle);
        pswView = LayoutInflater.from(this).inflate(R.layout.activity_dialog_pay_psw, null);
        payPsw = (PasswordInputView) pswView.findViewById(R.id.passwordInputView);
        ImageView imgClose = (ImageView) pswView.findViewById(R.id.img_close);
        TextView btnForgetPayPsw = (TextView) pswView.findViewById(R.id.btn_forget_payPsw);
        pswDialog.setContentView(pswView);
        pswDialog.setCanceledOnTouchOutside(false);
        pswDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                btnSubmit.setClickable(true);
            }
        });
        pswDialog.show();

        // Window sizing is applied after show so the dialog spans the full width with its height
        // fitted to its content and no decor padding.
        Window win = pswDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.CENTER);
        win.setAttributes(lp);

        // The keyboard is requested after a 200 ms delay, once the dialog has had time to appear.
        payPsw.postDelayed(new Runnable() {
            @Override
            public void run() {
                Utils.showInputMethod(SendRedPacketActivity.this);
            }
        }, 200);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pswDialog.dismiss();
                btnSubmit.setClickable(true);
            }
        });
        btnForgetPayPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSubmit.setClickable(true);
                startActivity(new Intent(SendRedPacketActivity.this, ResetPayPswActivity.class));
                pswDialog.dismiss();
            }
        });
        payPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reaching six characters closes the dialog and starts the send under a progress
                // overlay; submit stays unclickable until the failure callback or the screen
                // closes.
                if (payPsw.length() == 6) {
                    pswDialog.dismiss();
                    Utils.hideSoftKeyboard(SendRedPacketActivity.this);
                    mSVProgressHUD.showWithStatus("加载中");
                    sendRedPacket();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void changeRedPacketType() {
        // The current mode is read from the button's own label. Switching to random turns the
        // per-packet amount into the total by copying the total label without its "¥", so 5
        // packets at 2.00 put "10.00" in the field.
        if (btnChangeType.getText().toString().trim().equals("改为随机红包")) {// 1随机0普通
            tvRedPacketType.setText("总金额");
            imgPin.setVisibility(View.VISIBLE);
            tvChangeTypeDescrip.setText("每人抽到的金额随机，");
            btnChangeType.setText("改为普通红包");
            isLucky = 1;
            if (groupMoney != 0 && redPacketNum != 0) {
                edInputGroupMoney.setText(tvTotalMoney.getText().toString().trim().substring(1, tvTotalMoney.getText().length()));
            }
        } else if (btnChangeType.getText().toString().trim().equals("改为普通红包")) {
            imgPin.setVisibility(View.GONE);
            tvRedPacketType.setText("单个金额");
            tvChangeTypeDescrip.setText("群里每个人收到固定金额，");
            btnChangeType.setText("改为随机红包");
            isLucky = 0;
            // Switching to fixed divides the entered total by the count, so 10.00 over 3 packets
            // becomes "3.33"; nothing is converted while either value is zero.
            if (groupMoney != 0 && redPacketNum != 0) {
                edInputGroupMoney.setText("" + df.format(groupMoney / redPacketNum));
            }
        }
    }

    //发送红包
    private void sendRedPacket() {
        // An empty description falls back to a default greeting; title is kept in a field because
        // sendRedPacketSuccess returns it to the caller.
        title = TextUtils.isEmpty(edInputRedPacketDecrip.getText()) ? "恭喜发财，大吉大利！" : edInputRedPacketDecrip.getText().toString().trim();
        int num = (chatType == 0) ? 1 : redPacketNum;
        String money;
        // For random or single packets the amount sent is the total label minus its "¥"; for fixed
        // group packets it is the raw per-packet input, and num is 1 for single chat.
        if (isLucky == 1 || chatType == 0) {
            money = tvTotalMoney.getText().toString().trim().substring(1, tvTotalMoney.getText().length());
        } else {
            money = edInputGroupMoney.getText().toString().trim();
        }
        String password = "";
        String paymentPassword = payPsw.getText().toString().trim();

        presenter.sendRedPacket(title, money, num, isLucky, password, targetUserRongId, paymentPassword);
    }


    @Override
    public void sendRedPacketSuccess(int redId) {
        Intent intent = new Intent();
        intent.putExtra("targetId", targetUserRongId);
        intent.putExtra("redId", redId);
        intent.putExtra("title", title);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void sendRedPacketFailure(ErrorValue errorValue) {
        mSVProgressHUD.dismiss();
        btnSubmit.setClickable(true);
        ToastUtils.ToastShortMessage(this, errorValue.getMessage());
    }
}
