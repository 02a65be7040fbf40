/*
 * Screen for switching fingerprint payment, fingerprint unlock and gesture lock on or off, with
 * each state kept in the "lnUser" SharedPreferences and the gesture lock also kept in a lock.xml
 * file under a directory built from the user's phone. Row clicks in onClick lead into one of two
 * dialogs: a login-password dialog checked with PasswordUtils.matches against the stored
 * currentPassword, or a six-digit pay-password dialog. Once the password passes, the dialog's
 * handler flips the preference, the cached boolean and the switch together. onResume first handles
 * any pending fingerprint flag, then rereads lock.xml so the gesture switch shows the file's state
 * after returning from SetLockActivity.
 */
package com.pririren.yunyue.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Xml;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pririren.yunyue.Constant;
import com.pririren.yunyue.utils.FileUtil;
import com.pririren.yunyue.R;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.fingerprint.FingerprintCore;
import com.pririren.yunyue.widget.PasswordInputView;
import com.pririren.yunyue.widget.svprogress.SVProgressHUD;
import com.lq.commen.utils.PasswordUtils;
import com.lq.commen.utils.Utils;
import com.lq.commen.widget.EaseSwitchButton;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * 账户与安全界面（用于指纹页面的处理）
 * */
public class AccountSecurityActivity extends SwipeBackActivity implements View.OnClickListener {
    private SVProgressHUD mSVProgressHUD;
    private TextView tvAccountSecurity,tvPaySecurity,tvOpenFingerPay,tvOpenFingerLock,tvOpenGestureLock,tvSetGestureLock;
    private RelativeLayout openFingerPayLayout,openFingerLockLayout,openGestureLockLayout,setGestureLockLayout;
    private EaseSwitchButton btnOpenFingerPay,btnOpenFingerLock,btnOpenGestureLock;
    private Dialog pswDialog;
    private View pswView;
    private PasswordInputView payPsw;
    /**
     * psw receives both the pay password typed in the pay dialog and the gesture password read
     * from lock.xml, so readxml overwrites whatever the pay dialog stored; isHasPsw holds the
     * isHasPsw text from lock.xml.
     */
    private String psw="",isHasPsw="";
    private SharedPreferences sharedPreferences;
    /**
     * In-memory copies of the finger_print and finger_lock preferences; onClick and the dialog
     * handlers choose between turning a feature on or off from these, so every preference write
     * also updates the matching boolean.
     */
    private boolean hasFringerprint=false,hasFringerlock=false;
    private String user_phone;
    private FingerprintCore mFingerprintCore;

    //消息为0时弹出提示文字
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // For what 0, msg.obj must be non-null, because toString() on a null obj throws a
            // NullPointerException; any other what value is ignored.
            switch (msg.what) {
                case 0:
                    String m = msg.obj.toString();
                    ToastUtils.ToastShortMessage(AccountSecurityActivity.this, m);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        mSVProgressHUD = new SVProgressHUD(this);
        setContentView(R.layout.activity_account_security);
        // Views must be found before initListener attaches click listeners to them, and
        // mFingerprintCore must exist before any row click calls isSupport().
        findViews();
        initFingerprintCore();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Releases the fingerprint helper and clears the reference so nothing later in teardown
        // reaches a destroyed instance.
        if (mFingerprintCore != null) {
            mFingerprintCore.onDestroy();
            mFingerprintCore = null;
        }
        super.onDestroy();
    }

    private void initFingerprintCore() {
        mFingerprintCore = new FingerprintCore(this);
    }


    private void findViews() {
        // Mode 0 is MODE_PRIVATE; if user_phone is missing it defaults to "", so the lock
        // directory becomes ALBUM_PATH + "_2/lock/" with no phone prefix.
        sharedPreferences = getSharedPreferences("lnUser", 0);
        user_phone=sharedPreferences.getString("user_phone","");

        //从缓存中获取指纹支付是否开启和指纹解锁是否开启
        hasFringerprint=sharedPreferences.getBoolean("finger_print",false);
        hasFringerlock=sharedPreferences.getBoolean("finger_lock",false);

        tvPaySecurity=(TextView)findViewById(R.id.tv_pay_security);
        openFingerPayLayout=(RelativeLayout)findViewById(R.id.layout_set_open_finger_pay);
        tvOpenFingerPay=(TextView)findViewById(R.id.tv_open_finger_pay);
        btnOpenFingerPay=(EaseSwitchButton)findViewById(R.id.set_open_finger_pay);
        // The switch starts from the saved preference, not from what the fingerprint hardware
        // reports.
        if(hasFringerprint){
            btnOpenFingerPay.openSwitch();

        }else{
            btnOpenFingerPay.closeSwitch();
        }

        tvAccountSecurity=(TextView)findViewById(R.id.tv_account_security);
        openFingerLockLayout=(RelativeLayout)findViewById(R.id.layout_open_finger_lock);
        tvOpenFingerLock=(TextView)findViewById(R.id.tv_open_finger_lock);
        btnOpenFingerLock=(EaseSwitchButton)findViewById(R.id.set_open_finger_lock);
        if(hasFringerlock){
            btnOpenFingerLock.openSwitch();
        }else{
            btnOpenFingerLock.closeSwitch();
        }

        openGestureLockLayout=(RelativeLayout)findViewById(R.id.layout_open_gesture_lock);
        tvOpenGestureLock=(TextView)findViewById(R.id.tv_open_gesture_lock);
        // The gesture switch is not set here; getOpenState sets it from lock.xml on each onResume.
        btnOpenGestureLock=(EaseSwitchButton)findViewById(R.id.set_open_gesture_lock);

        setGestureLockLayout=(RelativeLayout)findViewById(R.id.set_gesture_lock_rl);
        tvSetGestureLock=(TextView)findViewById(R.id.tv_set_gesture_lock);
    }

    private void initListener() {
        openFingerPayLayout.setOnClickListener(this);
        openFingerLockLayout.setOnClickListener(this);
        openGestureLockLayout.setOnClickListener(this);
        setGestureLockLayout.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch(view.getId()){
            // Turning fingerprint unlock either on or off needs the login password; on a device
            // without fingerprint support no dialog opens and only a toast is shown.
            case R.id.layout_open_finger_lock:
                if(mFingerprintCore.isSupport()){
                    showLoginPswDialog(true);
                }else{
                    ToastUtils.ToastShortMessage(this, "此设备不支持指纹功能");
                }
                break;
            case R.id.layout_open_gesture_lock:
                // Both gesture rows open the same login dialog with false, and the dialog decides
                // between clearing the lock and opening SetLockActivity from the switch's current
                // state.
                showLoginPswDialog(false);
                break;
            case R.id.layout_set_open_finger_pay:
                // Turning fingerprint payment off needs no password and commits at once; turning
                // it on first checks hardware support and then asks for the pay password.
                if(hasFringerprint){
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putBoolean("finger_print", false);
                    editor.commit();
                    hasFringerprint=false;
                    btnOpenFingerPay.closeSwitch();
                    ToastUtils.ToastShortMessage(this, "指纹支付已关闭!");
                }else{
                if(mFingerprintCore.isSupport()){
                    showPayPswDialog();
                }else{
                    ToastUtils.ToastShortMessage(this, "此设备不支持指纹功能");
                }

                }
                break;
            case R.id.set_gesture_lock_rl:
                showLoginPswDialog(false);
                break;
            default:
                break;
        }
    }

    /**登录密码*/
    private void showLoginPswDialog(final boolean isfingerprint){
        // Each call builds a new Dialog and replaces the pswDialog and pswView fields; the local
        // payPsw EditText shadows the payPsw PasswordInputView field.
        pswDialog = new Dialog(this, R.style.Translucent_NoTitle);
        pswView = LayoutInflater.from(this).inflate(R.layout.dialog_input_psw, null);
        final EditText payPsw = (EditText) pswView.findViewById(R.id.ed_psw);
        TextView btnConfirm = (TextView) pswView.findViewById(R.id.btn_confirm);
        ImageView imgClose=(ImageView)pswView.findViewById(R.id.img_close);
        pswDialog.setContentView(pswView);
        pswDialog.setCanceledOnTouchOutside(false);
        pswDialog.show();
        // Window attributes are changed after show(); width becomes MATCH_PARENT and height
        // WRAP_CONTENT, with the dialog centred.
        Window win = pswDialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setGravity(Gravity.CENTER);
        win.setAttributes(lp);

        //获取焦点
        payPsw.postDelayed(new Runnable() {

            @Override
            public void run() {
                Utils.showInputMethod(pswView);
            }
        }, 200);

        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pswDialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //判断密码是否正确,显示隐藏手势密码
                if(PasswordUtils.matches(payPsw.getText().toString().trim(), sharedPreferences.getString("currentPassword",""))){
                    pswDialog.dismiss();
                    Utils.hideSoftKeyboard(AccountSecurityActivity.this);
                    if(isfingerprint){//指纹解锁
                        // If fingerprint unlock is on it is switched off; if it is off it is
                        // enabled only when the device has enrolled fingerprints, otherwise a
                        // failure toast is shown.
                        if(hasFringerlock){//开启了指纹认证
                            SharedPreferences.Editor editor=sharedPreferences.edit();
                            editor.putBoolean("finger_lock", false);
                            editor.commit();
                            btnOpenFingerLock.closeSwitch();
                            hasFringerlock=false;
                            ToastUtils.ToastShortMessage(AccountSecurityActivity.this, "指纹解锁已关闭!");
                        }else if(mFingerprintCore.isHasEnrolledFingerprints()){
                            openFingerLock();
                        }else{
                            ToastUtils.ToastShortMessage(AccountSecurityActivity.this, "指纹解锁设置失败!");
                        }
                    }else{//手势解锁
                        // An open gesture switch is closed and lock.xml is rewritten empty; a
                        // closed one launches SetLockActivity, and the getOpenState call in
                        // onResume picks up the result.
                        if(btnOpenGestureLock.isSwitchOpen()){
                            btnOpenGestureLock.closeSwitch();
                            saveLockPassWord();
                        }else{
                            startActivity(new Intent(AccountSecurityActivity.this, SetLockActivity.class));
                        }
                    }

                }else{
                    ToastUtils.ToastShortMessage(AccountSecurityActivity.this, "密码不正确！");
                }

            }
        });

    }

    /**
     * 支付密码
     */
    public void showPayPswDialog(){
        // Uses the same pswDialog and pswView fields as the login dialog, but stores the input
        // view in the payPsw field so the watcher below can read its length.
        pswDialog = new Dialog(this, R.style.Translucent_NoTitle);
        pswView = LayoutInflater.from(this).inflate(R.layout.activity_dialog_pay_psw, null);
        payPsw = (PasswordInputView) pswView.findViewById(R.id.passwordInputView);
        ImageView imgClose = (ImageView) pswView.findViewById(R.id.img_close);
        TextView btnForgetPayPsw = (TextView) pswView.findViewById(R.id.btn_forget_payPsw);
        pswDialog.setContentView(pswView);
        pswDialog.setCanceledOnTouchOutside(false);
        pswDialog.show();

        //获取焦点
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

        imgClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pswDialog.dismiss();
            }
        });

        btnForgetPayPsw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(AccountSecurityActivity.this, ResetPayPswActivity.class));
                pswDialog.dismiss();
            }
        });

        // The watcher runs on every change; once the sixth character arrives the dialog closes,
        // the text goes into psw and checkpsw runs, so a shorter entry does nothing.
        payPsw.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // this.payPsw is the PasswordInputView assigned just above, the same view the
                // watcher is attached to.
                if (AccountSecurityActivity.this.payPsw.length() == 6) {
                    pswDialog.dismiss();
                    psw = payPsw.getText().toString().trim();//得到密码
                    checkpsw();

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Collects user_id, token and user_login_identifier from preferences (each defaulting to "")
     * plus the entered pay password into a parameter map.
     */
    private void checkpsw() {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", sharedPreferences.getString("userId", ""));
        params.put("token", sharedPreferences.getString("token", ""));
        params.put("user_login_identifier", sharedPreferences.getString("identifier", ""));
        params.put("payment_password", psw);
    }

    /**
     * 手势密码解锁开始
     */
    private void getOpenState(){
        // listFiles() returns null when the directory is missing, which closes the switch; if the
        // directory exists but has no lock.xml, the switch is left as it was.
        File dir = new File(Constant.ALBUM_PATH + user_phone + "_2/lock/");
        File[] dirList = dir.listFiles();
        if (dirList != null) {
            for (File f : dirList) {
                if (f.getName().equals("lock.xml")) {
                    readxml(f.getPath());
                }
            }
        } else{
            btnOpenGestureLock.closeSwitch();
        }
    }

    /**
     * Pull-parses lock.xml: text inside psw and isHasPsw goes into the fields, and at the closing
     * lock tag both are committed to app_lock and has_app_lock. The switch opens when psw is
     * non-empty, so a file written by saveLockPassWord closes it.
     */
    private void readxml(String filepath) {
        File path = new File(filepath);
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(path);
            // 创建 XML 解析器
            XmlPullParser parser = Xml.newPullParser();

            parser.setInput(fis, "utf-8");

            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = parser.getName();
                switch (eventType) {

                    case XmlPullParser.START_TAG:
                        if ("lock".equals(tagName)) {

                        } else if ("psw".equals(tagName)) {
                            // nextText() leaves the parser on this element's end tag, and next()
                            // below then moves past it, so the END_TAG case is never reached for
                            // psw or isHasPsw.
                            psw = parser.nextText();
                        } else if ("isHasPsw".equals(tagName)) {
                            isHasPsw=parser.nextText();
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if ("lock".equals(tagName)) {
                            SharedPreferences.Editor editor=sharedPreferences.edit();
                            editor.putString("app_lock", psw);
                            editor.putString("has_app_lock",isHasPsw);
                            editor.commit();
                        }
                        if(TextUtils.isEmpty(psw)){
                            btnOpenGestureLock.closeSwitch();
                        }else{
                            btnOpenGestureLock.openSwitch();
                        }
                        break;
                }

                eventType = parser.next();

            }
        } catch (Exception e) {
            // A parse or read error is only printed; the switch and preferences keep whatever
            // state was reached before it.
            e.printStackTrace();

        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Pending-setup flags read by onResume; each is reset once handled, so the matching setup runs
     * only once.
     */
    private boolean fingerflag=false;//标识是否返回了
    private boolean fingerlock=false;

    @Override
    protected void onResume() {
        super.onResume();
        // When fingerflag is set and at least one fingerprint is enrolled, finger_print is
        // committed as true and the pay switch opens; with none enrolled the switch closes and
        // nothing is stored.
        if(fingerflag){//指纹支付
            if(!mFingerprintCore.isHasEnrolledFingerprints()){//验证指纹是否为空
                btnOpenFingerPay.closeSwitch();
                ToastUtils.ToastShortMessage(AccountSecurityActivity.this, "指纹支付设置失败!");
            }else{//不为空
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putBoolean("finger_print", true);
                editor.commit();
                hasFringerprint=true;
                btnOpenFingerPay.openSwitch();
                ToastUtils.ToastShortMessage(AccountSecurityActivity.this, "指纹支付已开启!");
            }

            fingerflag=false;
        }else if(fingerlock){//指纹解锁
            if(!mFingerprintCore.isHasEnrolledFingerprints()){
                btnOpenFingerLock.closeSwitch();
                ToastUtils.ToastShortMessage(AccountSecurityActivity.this, "指纹解锁设置失败!");
            }else{
                openFingerLock();
            }
            fingerlock=false;
        }
        // Runs on every resume, including the first, which sets the gesture switch's initial
        // state.
        getOpenState();
    }

    /** Stores finger_lock as on, opens its switch and says so. */
    private void openFingerLock(){
        // commit() writes synchronously, so the preference is already stored when the toast
        // appears.
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putBoolean("finger_lock", true);
        editor.commit();
        hasFringerlock=true;
        btnOpenFingerLock.openSwitch();
        ToastUtils.ToastShortMessage(AccountSecurityActivity.this, "指纹解锁已开启!");
    }

    /**
     * Overwrites lock.xml with an empty psw and isHasPsw "false", giving <?xml version='1.0'
     * encoding='utf-8' standalone='yes' ?><lock><psw></psw><isHasPsw>false</isHasPsw></lock>, then
     * clears the matching preferences.
     */
    private void saveLockPassWord(){
        String result = "";
        File filePath = new File(Constant.ALBUM_PATH + user_phone + "_2/lock/");

        if (!filePath.exists()) {
            filePath.mkdirs();
        }

        File file = new File(filePath,
                "lock.xml");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(fos, "utf-8");
            serializer.startDocument("utf-8", true);
            serializer.startTag(null, "lock");

            serializer.startTag(null, "psw");
            serializer.text(result);
            serializer.endTag(null, "psw");

            serializer.startTag(null, "isHasPsw");
            serializer.text("false");
            serializer.endTag(null, "isHasPsw");

            serializer.endTag(null, "lock");
            serializer.endDocument();
            // The stream is closed here only when every write succeeds; the catch block closes it
            // on failure.
            fos.close();

            //清除手势密码
            SharedPreferences.Editor editor=sharedPreferences.edit();
            editor.putString("app_lock", result);
            editor.putString("has_app_lock","false");
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
            FileUtil.closeQuietly(fos);
            // The preferences are cleared only after the file write succeeds, so on failure the
            // switch is reopened to match the lock that is still stored.
            btnOpenGestureLock.openSwitch();

        }
    }

}
