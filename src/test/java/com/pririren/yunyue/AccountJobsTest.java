package com.pririren.yunyue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.server.Store;
import com.pririren.yunyue.ui.BindUserNoActivity;
import com.pririren.yunyue.ui.CreateNewUserNoActivity;
import com.pririren.yunyue.ui.GetPwdActivity;
import com.pririren.yunyue.ui.LoginActivity;
import com.pririren.yunyue.ui.MainActivity;
import com.pririren.yunyue.ui.RegisterActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** The account screens against the replacement back end. */
public class AccountJobsTest extends AppTest {

    @After
    public void forgetTestUser() {
        ShareSDK.setTestUser(QQ.NAME, null, null, null);
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        register("13900000001", "secret1");
        assertEquals("小云", server.store.userByPhone("13900000001").nickname);
    }

    @Test
    public void registerChecksTheFieldsFirst() throws Exception {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(screen, R.id.btn_register);
        assertEquals("用户昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.nickname, "小云");
        type(screen, R.id.username, "12345");
        click(screen, R.id.btn_register);
        assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logInOpensTheMainScreen() throws Exception {
        register("13900000002", "secret1");
        Intent next = logIn("13900000002", "secret1");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(server.store.userByPhone("13900000002").token, UserUtils.getToken());
        assertEquals("13900000002", UserUtils.getMobile());
        assertEquals("小云", UserUtils.getNickName());
        // the push service's registration id goes with the login
        assertEquals(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()),
                server.store.userByPhone("13900000002").flags.get("registrationId"));
    }

    @Test
    public void registerWithWrongSmsCodeFails() throws Exception {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen, R.id.nickname, "小云");
        requestCode(screen, R.id.username, "13900000007", R.id.em_activity_register_code);
        type(screen, R.id.em_activity_register_edt_code, "0000000");
        type(screen, R.id.password, "secret1");
        click(screen, R.id.btn_register);
        awaitToast("验证码错误");
        assertNull(server.store.userByPhone("13900000007"));
    }

    @Test
    public void logInWithWrongPasswordOrEmptyFieldsShowsWhy() throws Exception {
        register("13900000003", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.em_activity_login_submit);
        assertEquals(login.getString(R.string.User_name_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        type(login, R.id.username, "13900000003");
        type(login, R.id.password, "wrong");
        click(login, R.id.em_activity_login_submit);
        awaitToast("密码错误");
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        register("13900000004", "secret1");
        GetPwdActivity screen = Robolectric.buildActivity(GetPwdActivity.class).setup().get();
        String code = requestCode(screen, R.id.activitu_get_pwd_phone, "13900000004", R.id.activitu_get_pwd_code);
        type(screen, R.id.activitu_get_pwd_edt_code, code);
        type(screen, R.id.activitu_get_pwd_edt_newpwd, "secret2");
        type(screen, R.id.activitu_get_pwd_edt_newpwd2, "secret2");
        click(screen, R.id.activity_get_pwd_btn_change);
        awaitFinish(screen);
        assertEquals("secret2", server.store.userByPhone("13900000004").password);
    }

    @Test
    public void qqLoginWithoutAccountOffersBindThenBinds() throws Exception {
        register("13900000005", "secret1");
        ShareSDK.setTestUser(QQ.NAME, "qq-open-1", "QQ用户", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_qq);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.dialog_btn_bind_mobile) != null;
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_bind_mobile).performClick();
        Intent bind = nextStarted(login);
        assertEquals(BindUserNoActivity.class.getName(), bind.getComponent().getClassName());

        BindUserNoActivity screen = open(bind);
        type(screen, R.id.username, "13900000005");
        type(screen, R.id.password, "secret1");
        click(screen, R.id.btn_bind);
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals("qq-open-1", server.store.userByPhone("13900000005").qqOpenId);
    }

    @Test
    public void createAccountForQqIdentity() throws Exception {
        CreateNewUserNoActivity screen = open(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                CreateNewUserNoActivity.class).putExtra("type", 1).putExtra("openId", "qq-open-2")
                .putExtra("nickName", "QQ用户"));
        type(screen, R.id.nickname, "QQ用户");
        String code = requestCode(screen, R.id.username, "13900000006", R.id.em_activity_register_code);
        type(screen, R.id.em_activity_register_edt_code, code);
        type(screen, R.id.password, "secret1");
        click(screen, R.id.btn_register);
        assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        Store.User user = server.store.userByPhone("13900000006");
        assertEquals("qq-open-2", user.qqOpenId);
        assertEquals("secret1", user.password);
    }
}
