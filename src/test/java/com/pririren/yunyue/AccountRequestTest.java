package com.pririren.yunyue;

import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newpresenter.LoginPresenterImpl;
import com.pririren.yunyue.newpresenter.RegisterPresenterImpl;
import com.pririren.yunyue.newvalue.LoginDataValue;
import com.pririren.yunyue.newvalue.UserDetailValue;
import com.pririren.yunyue.newview.LoginView;
import com.pririren.yunyue.newview.RegisterView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import cn.smssdk.SMSSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Register, log in and read the user's detail through the app's presenters and request model,
 * against the replacement back end.
 */
public class AccountRequestTest extends AppTest {

    /** Records what the presenters hand to their views. */
    static class Screen implements RegisterView, LoginView {
        Object result;

        @Override
        public void registerSuccess() {
            result = "registered";
        }

        @Override
        public void registerFail(ErrorValue errorValue) {
            result = errorValue;
        }

        @Override
        public void loginSuccess(LoginDataValue value) {
            result = value;
        }

        @Override
        public void loginFailed(ErrorValue errorValue) {
            result = errorValue;
        }

        @Override
        public void getUserDetailSuccess(UserDetailValue value) {
            result = value;
        }

        @Override
        public void getUserDetailFailed(ErrorValue errorValue) {
            result = errorValue;
        }

        Object await() throws Exception {
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return result != null;
                }
            });
            Object r = result;
            result = null;
            return r;
        }
    }

    private final Screen screen = new Screen();

    private String smsCode(final String phone) throws Exception {
        SMSSDK.initSDK(RuntimeEnvironment.getApplication(), "YOUR_MOB_APP_KEY", "YOUR_MOB_APP_SECRET");
        SMSSDK.getVerificationCode("+86", phone);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.store.smsCode(phone) != null;
            }
        });
        return server.store.smsCode(phone);
    }

    private void registerThroughPresenter(String phone, String password) throws Exception {
        new RegisterPresenterImpl(screen).postRegister("小云", phone, password, "", smsCode(phone), "", "");
        assertEquals("registered", screen.await());
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        registerThroughPresenter("13800000001", "secret1");
        assertEquals("小云", server.store.userByPhone("13800000001").nickname);
    }

    @Test
    public void registerWithWrongSmsCodeFails() throws Exception {
        smsCode("13800000002");
        new RegisterPresenterImpl(screen).postRegister("小云", "13800000002", "secret1", "", "0000000", "", "");
        assertEquals("验证码错误", ((ErrorValue) screen.await()).getMessage());
        assertNull(server.store.userByPhone("13800000002"));
    }

    @Test
    public void logInThenReadDetail() throws Exception {
        registerThroughPresenter("13800000003", "secret1");
        LoginPresenterImpl presenter = new LoginPresenterImpl(screen);
        presenter.login("13800000003", "secret1", "");
        LoginDataValue login = (LoginDataValue) screen.await();
        assertEquals(server.store.userByPhone("13800000003").id, login.getUid());
        UserUtils.setToken(login.getToken());
        UserUtils.setUserId(login.getUid());

        presenter.getUserDetail();
        UserDetailValue detail = (UserDetailValue) screen.await();
        assertEquals("13800000003", detail.getUser_phone());
        assertEquals("小云", detail.getUser_nick_name());
    }

    @Test
    public void logInWithWrongPasswordFails() throws Exception {
        registerThroughPresenter("13800000004", "secret1");
        new LoginPresenterImpl(screen).login("13800000004", "wrong", "");
        ErrorValue error = (ErrorValue) screen.await();
        assertEquals("密码错误", error.getMessage());
    }
}
