/*
 * Signs a user in either with a typed username and password or through QQ or WeChat authorization,
 * and passes both paths to a LoginPresenterImpl whose results come back through the LoginView
 * callbacks. The typed path goes from onClick through input checks to Login. On the third-party
 * path, the platform listener callbacks post messages to mHandler, and handleMessage reads the
 * platform's user data and calls checkThreeLoginIsVilad. loginSuccess stores the session and asks
 * for user details, and getUserDetailSuccess opens MainActivity. A NOT_FOUND failure opens a
 * dialog to bind or create an account from the stored third-party fields, and the progress dialog
 * pd is dismissed by whichever callback ends an attempt.
 */
package com.pririren.yunyue.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lq.commen.utils.PasswordUtils;
import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.PositionLogic;
import com.pririren.yunyue.chat.util.PreferenceUtil;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.entity.UserInfoValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newpresenter.LoginPresenterImpl;
import com.pririren.yunyue.newvalue.LoginDataValue;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.newview.LoginView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Util;
import com.pririren.yunyue.widget.CircleImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import solid.ren.skinlibrary.SkinLoaderListener;
import solid.ren.skinlibrary.loader.SkinManager;

/**
 * 登陆页面<br/>
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, Handler.Callback,
        PlatformActionListener, LoginView {

    private EditText usernameEditText;

    private EditText passwordEditText;
    private Button btnLogin;
    private TextView tvGetPwd;
    private TextView tvRegister;
    private ImageView imgQQ;
    private ImageView imgWX;
    CircleImageView avatarImg;

    private boolean progressShow;
    private boolean autoLogin = false;

    LinearLayout mRoot;

    /**
     * Message codes posted by onCancel, onError and onComplete and switched on in handleMessage;
     * the values only need to differ from one another.
     */
    private final int MSG_AUTH_CANCEL = 2;
    private final int MSG_AUTH_ERROR = 3;
    private final int MSG_AUTH_COMPLETE = 4;
    /**
     * Built on the main looper in onCreate, so handleMessage runs on the main thread, where the
     * views and pd may be touched.
     */
    private Handler mHandler;
    // 登录用户名
    private String currentUsername;
    // 登录密码
    private String currentPassword;
    /**
     * Replaced on each showSubmitDialog call, and the callbacks' dismiss calls act on whichever
     * instance is current; it stays null until the first dialog is shown.
     */
    private ProgressDialog pd = null;
    String RegistrationID;

    LoginPresenterImpl presenter;
    private List<UserInfoValue> userList = new ArrayList<UserInfoValue>();

    /**
     * Third-party identity captured in handleMessage and reused by loginFailed to fill the
     * bind/create dialog.
     */
    private String openId;
    /**
     * 1 for QQ and 2 for WeChat, set in onClick; checkThreeLoginIsVilad uses it to choose which
     * presenter argument carries openId.
     */
    private int thirdType;
    private String thirdNickName;
    private String thirdAvatar;
    private int thirdLogin;//1代表第三方登录  0代表登录

    public LoginActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TRANSLUCENT_STATUS exists from API 19 onward, so older versions skip it.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.em_activity_login);
        mHandler = new Handler(getMainLooper(), this);
        // The SDK is initialised here, before onClick can look up a platform.
        ShareSDK.initSDK(this);
        initViews();
        initListener();
        // The presenter is created last; Login and the third-party check both call into it.
        initData();
    }

    private void initData() {
        presenter = new LoginPresenterImpl(this);
    }

    private void initViews() {
        mRoot = (LinearLayout) findViewById(R.id.root);
        // A tap on any empty part of the root layout hides the soft keyboard.
        mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeKeyboard();
            }
        });

        usernameEditText = (EditText) findViewById(R.id.username);
        passwordEditText = (EditText) findViewById(R.id.password);
        btnLogin = (Button) findViewById(R.id.em_activity_login_submit);
        tvGetPwd = (TextView) findViewById(R.id.em_activity_login_get_pwd);
        tvRegister = (TextView) findViewById(R.id.em_activity_login_register);
        imgQQ = (ImageView) findViewById(R.id.login_qq);
        imgWX = (ImageView) findViewById(R.id.login_wx);

        avatarImg = (CircleImageView) findViewById(R.id.lg_imgtouxiang);


        // 监听用户名输入框
        usernameEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any edit to the username clears the password field, so a password never stays
                // paired with a changed username.
                passwordEditText.setText(null);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Looks for a cached avatar named after the typed text. For example, typing alice
                // tries /sdcard/alice_avatar.png, and a missing or unreadable file falls back to
                // the default icon.
                String aa = s.toString();
                Bitmap map = getDiskBitmap("/sdcard/" + aa
                        + "_avatar.png");
                if (map != null) {
                    avatarImg.setImageBitmap(map);
                } else {
                    avatarImg.setImageResource(R.drawable.icon_user_default);
                }
            }
        });
    }

    /**
     * Returns null when the file is absent, cannot be decoded, or any exception is thrown; callers
     * read null as "show the default image".
     */
    private Bitmap getDiskBitmap(String pathString) {
        Bitmap bitmap = null;
        try {
            File file = new File(pathString);
            if (file.exists()) {
                bitmap = BitmapFactory.decodeFile(pathString);
            }
        } catch (Exception e) {
        }

        return bitmap;
    }

    /**
     * All five clickable views share this activity's onClick, which tells them apart by view id.
     */
    private void initListener() {
        tvRegister.setOnClickListener(this);
        tvGetPwd.setOnClickListener(this);
        btnLogin.setOnClickListener(this);

        imgQQ.setOnClickListener(this);
        imgWX.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.em_activity_login_get_pwd:
                startActivity(new Intent(getApplicationContext(), GetPwdActivity.class));
                break;
            case R.id.em_activity_login_register:
                startActivityForResult(new Intent(getApplicationContext(), RegisterActivity.class), 0);
                break;
            case R.id.em_activity_login_submit:
                // 判断是否连接网络
                if (!Util.isNetWorkConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), R.string.network_isnot_available,
                            Toast.LENGTH_LONG).show();
                    return;
                }

                // 判断用户名是否为空
                currentUsername = usernameEditText.getText().toString().trim();
                currentPassword = passwordEditText.getText().toString().trim();

                if (TextUtils.isEmpty(currentUsername)) {
                    Toast.makeText(getApplicationContext(), R.string.User_name_cannot_be_empty,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // 判断密码是否为空
                if (TextUtils.isEmpty(currentPassword)) {
                    Toast.makeText(getApplicationContext(), R.string.Password_cannot_be_empty,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog is shown before the request starts and is dismissed in loginFailed,
                // getUserDetailFailed or getUserDetailSuccess.
                showSubmitDialog();
                Login();
                break;
            case R.id.login_qq://QQ登录
                // The icon stays unclickable until handleMessage re-enables it, so repeated taps
                // cannot start parallel authorizations.
                imgQQ.setClickable(false);
                thirdType = 1;
                thirdLogin = 1;
                showSubmitDialog();
                Platform qq = ShareSDK.getPlatform(LoginActivity.this, QQ.NAME);
                // The listener must be set before authorize so the result reaches onComplete,
                // onError or onCancel here.
                qq.setPlatformActionListener(this);
                qq.SSOSetting(false);
                qq.authorize();
                qq.showUser(null);

                break;
            case R.id.login_wx://微信登录
                thirdType = 2;
                thirdLogin = 1;
                imgWX.setClickable(false);
                showSubmitDialog();
                Platform weixin = ShareSDK.getPlatform(LoginActivity.this, Wechat.NAME);
                weixin.setPlatformActionListener(this);
                weixin.SSOSetting(true);
                weixin.authorize();


                break;
        }
    }

    /**
     * Creates and shows a new progress dialog for each call. A back press cancels it, which only
     * clears progressShow and does not stop the request in progress.
     */
    private void showSubmitDialog() {
        progressShow = true;
        pd = new ProgressDialog(this);
        // Touches outside the dialog do not close it.
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {

                progressShow = false;
            }
        });
        pd.setMessage(getString(R.string.Is_landing));
        pd.show();
    }

    /**
     * 登录
     */
    protected void Login() {
        // The push registration id is sent with the credentials.
        RegistrationID = UserUtils.getRegistrationID();
        presenter.login(currentUsername, currentPassword, RegistrationID);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (autoLogin) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Uses the root view's window token, which stays valid while the activity is shown.
     */
    private void closeKeyboard() {
        // 点击空白区域 自动隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mRoot.getWindowToken(), 0);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // Only the Platform is forwarded; the result map is ignored, because handleMessage reads
        // the user data from the platform's own store.
        Message msg = new Message();
        msg.what = MSG_AUTH_COMPLETE;
        msg.obj = platform;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        mHandler.sendEmptyMessage(MSG_AUTH_ERROR);
    }

    @Override
    public void onCancel(Platform platform, int i) {
        mHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Reset on every message, whether the authorization succeeded, failed or was cancelled.
        thirdLogin = 0;
        switch (msg.what) {
            case MSG_AUTH_CANCEL:
                // Each branch dismisses pd and re-enables both icons, because either icon may have
                // been disabled.
                pd.dismiss();
                imgQQ.setClickable(true);
                imgWX.setClickable(true);
                ToastUtils.ToastShortMessage(this, "取消授权");
                break;
            case MSG_AUTH_ERROR:
                pd.dismiss();
                imgQQ.setClickable(true);
                imgWX.setClickable(true);
                ToastUtils.ToastShortMessage(this, "授权失败");
                break;
            case MSG_AUTH_COMPLETE:
                pd.dismiss();
                imgQQ.setClickable(true);
                imgWX.setClickable(true);
                Platform platform = (Platform) msg.obj;
                // The id, name and icon are kept in fields so loginFailed can pass them to the
                // bind/create dialog.
                openId = platform.getDb().getUserId();
                thirdNickName = platform.getDb().getUserName();
                thirdAvatar = platform.getDb().getUserIcon();
                // A fresh dialog covers the server-side check that follows.
                showSubmitDialog();
                //查询用户是否已是第三方登录账号
                checkThreeLoginIsVilad(thirdType, openId, thirdNickName, thirdAvatar);
                break;
        }

        // Returning false also lets the Handler's own handleMessage run, which does nothing for a
        // plain Handler.
        return false;
    }

    //查询用户是否已是第三方登录账号
    private void checkThreeLoginIsVilad(int thirdType, String openId, String thirdNickName,
            String thirdAvatar) {
        // QQ ids go in the first argument and any other type's ids in the second. For example,
        // thirdType 2 calls thirdLogin("", openId).
        if (thirdType == 1) {
            presenter.thirdLogin(openId, "");

        } else {
            presenter.thirdLogin("", openId);
        }

    }


    //如果第三方登录提示用户没注册过  弹进绑定账号或者创建新账号的dialog
    private void showMyDialog(final int type, final String openId, final String nickName,
            final String avatar) {
        // Offers three choices: create a new account, bind an existing one, or cancel. Tapping
        // outside the dialog also closes it.
        final Dialog mDialog = new Dialog(this, R.style.CommonDialog);
        View view1 = LayoutInflater.from(this).inflate(R.layout.dialog_for_bind, null);

        TextView btn1 = (TextView) view1.findViewById(R.id.dialog_btn_create_new);
        TextView btn2 = (TextView) view1.findViewById(R.id.dialog_btn_bind_mobile);
        TextView btn3 = (TextView) view1.findViewById(R.id.dialog_btn_cancel);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setContentView(view1);
        mDialog.show();
        // The window attributes are applied after show, so the dialog spans the screen width and
        // is centred vertically.
        Window win = mDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER_VERTICAL;
        win.setAttributes(lp);
        btn3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Binding needs only the platform type and openId, while creating a new account
                // also passes the nickname and avatar.
                startActivity(new Intent(LoginActivity.this, BindUserNoActivity.class)
                        .putExtra("type", type)
                        .putExtra("openId", openId));
                mDialog.dismiss();
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, CreateNewUserNoActivity.class)
                        .putExtra("type", type)
                        .putExtra("openId", openId)
                        .putExtra("nickName", nickName)
                        .putExtra("avatar", avatar)
                );
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void loginSuccess(LoginDataValue loginDataValus) {
        // Any exception while storing the session is swallowed, and the flow still shows the toast
        // and fetches the user details.
        try {

            UserUtils.setRongCloudToken(loginDataValus.getRongCloudToken());
            UserUtils.setToken(loginDataValus.getToken());
            UserUtils.setUserId(loginDataValus.getUid());
            UserUtils.setIsDailySignIn(loginDataValus.getIsDailySignIn());
            // LoginLockActivity reads user_phone from this same lnUser file. Only a hash of the
            // password is kept, and commit writes synchronously.
            getSharedPreferences("lnUser", MODE_PRIVATE).edit().putString("user_phone", currentUsername)
                    .putString("currentPassword", PasswordUtils.hash(currentPassword)).commit();
            // The position is uploaded only when both coordinates are non-zero and a token is
            // stored. For example, a latitude of 0.0 skips the upload.
            if ((PositionLogic.getInstance().getLongitude() != 0.0)
                    && (PositionLogic.getInstance().getLatitude() != 0.0) && (!TextUtils
                    .isEmpty(UserUtils.getToken()))) {
                BaseRequestModelImpl.getInstance().savePosition(null);
            }
        } catch (Exception e) {

        }
        ToastUtils.toastError("登录成功");
        // The details request runs after the token is stored, and pd stays open until one of the
        // details callbacks dismisses it.
        presenter.getUserDetail();
    }

    @Override
    public void loginFailed(ErrorValue value) {
        pd.dismiss();
        // NOT_FOUND opens the bind/create dialog with whatever values the third-party fields hold
        // at that time; any other error is shown as a toast.
        if (TextUtils.equals(value.getError(), "NOT_FOUND")) {
            showMyDialog(thirdType, openId, thirdNickName, thirdAvatar);
        } else {
            ToastUtils.toastError(LoginActivity.this, value.getMessage());
        }

    }

    @Override
    public void getUserDetailFailed(ErrorValue value) {
        pd.dismiss();
        ToastUtils.toastError(value.getMessage());
    }

    @Override
    public void getUserDetailSuccess(UserDetailValue value) {
        //获取皮肤
        String themeName = PreferenceUtil.getInstance()
                .getString(value.getUser_phone() + "theme", "默认");
        if (!themeName.equals("默认")) {
            setTheme(themeName);
        }
        // The details are stored before MainActivity starts, and finish then removes this screen
        // from the back stack.
        UserUtils.setUserDetail(value);
        pd.dismiss();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Overloads Activity.setTheme with a String. It loads the file "<name>.skin" and, once that
     * succeeds, saves the name under the current mobile number + "theme". A failure is only
     * logged.
     */
    private void setTheme(final String name) {
        SkinManager.getInstance().loadSkin(name + ".skin", new SkinLoaderListener() {
            @Override
            public void onStart() {

                Log.i("SkinLoaderListener", "正在切换中");
            }

            @Override
            public void onSuccess() {
                Log.i("SkinLoaderListener", "切换成功");
                PreferenceUtil.getInstance()
                        .putString(UserUtils.getMobile() + "theme", name);
            }

            @Override
            public void onFailed(String errMsg) {
                Log.i("SkinLoaderListener", "切换失败:"
                        + errMsg);

            }

            @Override
            public void onProgress(int progress) {
                Log.i("SkinLoaderListener", "皮肤文件下载中:"
                        + progress);
            }
        });
    }

}
