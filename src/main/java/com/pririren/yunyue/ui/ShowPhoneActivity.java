/*
 * Shows the mobile number from UserUtils.getMobile with its middle digits masked, and opens a
 * dialog that asks for the login password when the change button is tapped. onCreate builds the
 * screen through initview. A tap on the button reaches onClick and then showPswDialog, and the
 * dialog's confirm button starts ChangePhoneActivity with the trimmed password in the "psw" extra.
 * Each dialog build replaces the shared fields pswDialog, pswView, payPsw and imgshowpsw, and the
 * listeners read those fields, so they act on the most recently built dialog.
 */
package com.pririren.yunyue.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;

public class ShowPhoneActivity extends SwipeBackActivity implements View.OnClickListener {

    private TextView tvTitle;
    private ImageView btnLeft;

    private TextView tv_status;

    private SharedPreferences sharedPreferences;

    private Button bt_change;
    private EditText payPsw;

    private TextView tv_phonenum;
    private SVProgressHUD mSVProgressHUD;
    private String psw;

    private TextView reset_Phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showphone);
        initview();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initview() {
        mSVProgressHUD = new SVProgressHUD(this);

        reset_Phone = (TextView) findViewById(R.id.reset_phone);
        sharedPreferences = this.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
        tv_phonenum = (TextView) findViewById(R.id.sp_phonenum);
        String phone = UserUtils.getMobile();
        // Only an 11-character number is masked. The prefix length is 11 minus 8, so 12345678901
        // becomes its first three characters, four asterisks and its last four: 123****8901. A
        // number of any other length is shown unchanged.
        if (phone.length() == 11) {
            phone = phone.substring(0, phone.length() - phone.substring(3).length()) + "****"
                    + phone.substring(7);
        }

        tv_phonenum.setText(phone);
        bt_change = (Button) findViewById(R.id.sp_btchange);
        bt_change.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sp_btchange:
                showPswDialog();
                break;
            default:
                break;
        }
    }

    private View pswView;
    private Dialog pswDialog;

    /**
     * Builds and shows a new password dialog on every call, then sizes its window and wires the
     * close, cancel, confirm and show-password handlers. The dialog cannot be dismissed by
     * touching outside it.
     */
    @JavascriptInterface
    public void showPswDialog() {
        pswDialog = new Dialog(this, R.style.Translucent_NoTitle);
        pswView = LayoutInflater.from(this).inflate(R.layout.activity_dialog_check_psw, null);
        payPsw = pswView.findViewById(R.id.check_password);
        ImageView imgClose = pswView.findViewById(R.id.img_close);
        imgshowpsw = pswView.findViewById(R.id.check_img_show_psw);
        // Reset on each build so that the first tap of the eye icon in a new dialog switches the
        // field to plain text.
        isHidden = false;
        Button btconfirm = pswView.findViewById(R.id.check_btn_confirm);
        Button btcancle = pswView.findViewById(R.id.check_btn_cancle);
        pswDialog.setContentView(pswView);
        pswDialog.setCanceledOnTouchOutside(false);
        pswDialog.show();
        //get the dialog window
        Window win = pswDialog.getWindow();
        // With the decor padding removed, the match-parent width set below spans the full screen
        // width.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.CENTER);
        win.setAttributes(lp);

        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pswDialog.dismiss();
            }
        });

        btconfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and gets the toast instead. The dialog is
                // not dismissed in either branch, so it is still showing when the user returns
                // from ChangePhoneActivity.
                if (!TextUtils.isEmpty(payPsw.getText().toString().trim())) {
                    startActivity(new Intent(ShowPhoneActivity.this, ChangePhoneActivity.class).putExtra("psw", payPsw.getText().toString().trim()));
                } else {
                    ToastUtils.ToastShortMessage(getApplicationContext(), "请验证登录密码");
                }
            }
        });

        btcancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pswDialog.dismiss();
            }
        });

        /**
         * 查看密码
         */
        imgshowpsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A false isHidden means the text is currently masked. This tap shows plain text
                // with the password_see icon, the next tap masks it again with password_no_see,
                // and the flag flips after every tap.
                if (!isHidden) {
                    payPsw.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imgshowpsw.setImageDrawable(getResources().getDrawable(R.drawable.password_see));
                } else {
                    payPsw.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imgshowpsw.setImageDrawable(getResources().getDrawable(R.drawable.password_no_see));
                }
                isHidden = !isHidden;
                // Asks the field to redraw so that the new transformation takes effect on screen.
                payPsw.postInvalidate();
            }
        });
    }

    private boolean isHidden;
    private ImageView imgshowpsw;
}
