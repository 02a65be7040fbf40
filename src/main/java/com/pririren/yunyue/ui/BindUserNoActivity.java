/*
 * Binds a third-party open id to an existing account by logging in with a username and password.
 * onCreate stores the intent's openId as a QQ or WeChat id depending on type. The bind button
 * checks the network and the two fields, shows a progress dialog, and calls the presenter's login.
 * loginSuccess stores the tokens and user id, then requests the user detail. getUserDetailSuccess
 * saves that detail, opens MainActivity and closes this screen. Each failure callback dismisses
 * the dialog and shows the error message.
 */
package com.pririren.yunyue.ui;

import android.annotation.SuppressLint;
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
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pririren.yunyue.R;
import com.pririren.yunyue.chat.util.PositionLogic;
import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newpresenter.BindUserNoPresenterImpl;
import com.pririren.yunyue.newvalue.LoginDataValue;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.newview.LoginView;
import com.pririren.yunyue.utils.ToastUtils;
import com.pririren.yunyue.utils.Util;
import com.pririren.yunyue.widget.CircleImageView;
import com.lq.commen.utils.MD5Utils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.Arrays;

public class BindUserNoActivity extends BaseActivity implements View.OnClickListener,LoginView {
    private static final String TAG = "BindUserNoActivity";
    private EditText usernameEditText;
    private EditText passwordEditText;

    private boolean progressShow;
    private ProgressDialog pd = null;
    private String currentUsername;
    private String currentPassword;
    private Button btnBind;
    private String secretkey="YOUR_SECRET_KEY";
    private ImageView clearSearch;
    private TextView tv_status;
    private String secretPassword;
    /**
     * Only one of openQQId and openWXId is filled from the intent in onCreate; the other stays an
     * empty string. Both are passed to login.
     */
    private String openQQId="";//用户openQQID
    private String openWXId="";//用户openWXId
    private BindUserNoPresenterImpl bindUserNoPresenter;
    /**
     * 1 marks a QQ open id. Any other value, including the -1 default, is treated as a WeChat open
     * id.
     */
    private int type;
    private CircleImageView lg_imgtouxiang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status bar is applied only on API 19 and newer, where
        // FLAG_TRANSLUCENT_STATUS exists.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        bindUserNoPresenter=new BindUserNoPresenterImpl(this);
        type = getIntent().getIntExtra("type", -1);
        if(type == 1){
            openQQId = getIntent().getStringExtra("openId");
        }else{
            openWXId = getIntent().getStringExtra("openId");
        }
        setContentView(R.layout.em_activity_bind);
        initViews();
        initListener();
    }

    private void initViews() {
        usernameEditText = (EditText) findViewById(R.id.username);
        passwordEditText = (EditText) findViewById(R.id.password);
        btnBind = (Button) findViewById(R.id.btn_bind);
        lg_imgtouxiang = (CircleImageView) findViewById(R.id.lg_imgtouxiang);

        usernameEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {

                }
                // Every edit to the username clears the password field, so the password has to be
                // typed again after the name changes.
                passwordEditText.setText(null);
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String aa = s.toString();
                // Looks for a stored avatar named after the typed username. For example, typing
                // user1 checks /sdcard/user1_avatar.png. A missing or undecodable file falls back
                // to icon_user_default.
                Bitmap map = getDiskBitmap("/sdcard/" + aa + "_avatar.png");
                if (map != null)
                    lg_imgtouxiang.setImageBitmap(map);
                else
                    lg_imgtouxiang.setImageResource(R.drawable.icon_user_default);

            }
        });

    }
    /**
     * 从本地路径中获取相应的资源
     */
    private Bitmap getDiskBitmap(String pathString) {
        // Returns null when the file is absent, when decoding fails, or when any exception is
        // thrown, so the caller must handle null.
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

    private void initListener() {
        btnBind.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bind:
                // The checks run in the order network, username, password. The first failure shows
                // its toast and stops before any dialog or request.
                if (!Util.isNetWorkConnected(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), R.string.network_isnot_available, Toast.LENGTH_LONG).show();
                    return;
                }
                currentUsername = usernameEditText.getText().toString().trim();
                currentPassword = passwordEditText.getText().toString().trim();
                if (TextUtils.isEmpty(currentUsername)) {
                    Toast.makeText(getApplicationContext(), R.string.User_name_cannot_be_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(currentPassword)) {
                    Toast.makeText(getApplicationContext(), R.string.Password_cannot_be_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                String str[]={secretkey,currentPassword};
                Arrays.sort(str);
                secretPassword="";
                for (String str2:str) {
                    secretPassword=secretPassword+str2;
                }
                secretPassword= MD5Utils.encode(secretPassword);
                // The dialog must exist before login, because pd is null until here and every
                // login and user-detail callback dismisses it.
                showSubmitDialog();
                bindUserNoPresenter.login(currentUsername,currentPassword,openQQId,openWXId);
                break;
        }
    }

    private void showSubmitDialog() {
        progressShow = true;
        pd = new ProgressDialog(BindUserNoActivity.this);
        pd.setCanceledOnTouchOutside(false);
        pd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressShow = false;
            }
        });
        pd.setMessage("正在绑定...");
        pd.show();
    }


    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 is handled: it dismisses the progress dialog and toasts the String
            // carried in obj.
            String result = (String) msg.obj;
            int status = msg.what;
            switch (status) {
                case 0:
                    pd.dismiss();
                    ToastUtils.ToastShortMessage(getApplicationContext(), result);
                    break;
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics onResume and onPause calls are paired so the agent can time this screen's
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


    @Override
    public void loginSuccess(LoginDataValue loginDataValus) {
        try{
            // The token is stored before the position check, because that check reads
            // UserUtils.getToken(). The position is saved only when both coordinates are non-zero
            // and the token is non-empty.
            UserUtils.setRongCloudToken(loginDataValus.getRongCloudToken());
            UserUtils.setToken(loginDataValus.getToken());
            UserUtils.setUserId(loginDataValus.getUid());
            UserUtils.setIsDailySignIn(loginDataValus.getIsDailySignIn());
            if (PositionLogic.getInstance().getLongitude() != 0.0 && PositionLogic.getInstance().getLatitude() != 0.0
                    && !TextUtils.isEmpty(UserUtils.getToken())) {
                BaseRequestModelImpl.getInstance().savePosition(null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // This is the second step of binding. Its success callback stores the detail and moves on
        // to MainActivity.
        bindUserNoPresenter.getUserDetail();
    }

    @Override
    public void loginFailed(ErrorValue value) {
        pd.dismiss();
        ToastUtils.toastError(value.getMessage());
    }

    @Override
    public void getUserDetailFailed(ErrorValue value) {
        pd.dismiss();
        ToastUtils.toastError(value.getMessage());
    }

    @Override
    public void getUserDetailSuccess(UserDetailValue value) {
        UserUtils.setUserDetail(value);
        pd.dismiss();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes this screen from the back stack, so Back from MainActivity does not
        // return to the bind form.
        finish();
    }


}
