package com.pririren.yunyue;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.fragment.ContactListFragment;
import com.pririren.yunyue.ui.AddFriendsActivity;
import com.pririren.yunyue.ui.ForceLogoutActivity;
import com.pririren.yunyue.ui.LoginActivity;
import com.pririren.yunyue.ui.LoginLockActivity;
import com.pririren.yunyue.ui.MainActivity;
import com.pririren.yunyue.ui.SetLockActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen: tabs, the "+" menu, the gesture lock and the forced logout. */
public class MainJobsTest extends AppTest {

    private static MainActivity logInToMain(String phone) throws Exception {
        register(phone, "secret1");
        return open(logIn(phone, "secret1"));
    }

    private static LoginLockActivity setLockAndRestart(String phone) throws Exception {
        logInToMain(phone);
        SetLockActivity set = Robolectric.buildActivity(SetLockActivity.class).setup().get();
        draw(set.findViewById(R.id.cl_set_lock), 0, 1, 2, 5, 8);
        draw(set.findViewById(R.id.cl_set_lock), 0, 1, 2, 5, 8);
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        Intent next = nextStarted(open(launcher()));
        assertEquals(LoginLockActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    @Test
    public void mainScreenTabsShowTheirPages() throws Exception {
        MainActivity main = logInToMain("13700000001");
        View root = main.getWindow().getDecorView();
        for (String tab : new String[]{"消息", "云联社", "我"}) {
            textView(root, tab).performClick();
        }
        textView(root, "通讯录").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        boolean contactsShown = false;
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            contactsShown |= f instanceof ContactListFragment && f.isVisible();
        }
        assertTrue(contactsShown);
    }

    @Test
    public void plusMenuOpensAddFriends() throws Exception {
        MainActivity main = logInToMain("13700000002");
        textView(main.getWindow().getDecorView(), "通讯录").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.img_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        menu.getContentView().findViewById(R.id.add_pop_add_friend).performClick();
        assertEquals(AddFriendsActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void gestureLockOpensTheMainScreen() throws Exception {
        LoginLockActivity lock = setLockAndRestart("13700000003");
        draw(lock.findViewById(R.id.cl), 0, 1, 2);
        assertEquals("密码错误，还可以再输入3次", ((TextView) lock.findViewById(R.id.tvWarn)).getText().toString());
        draw(lock.findViewById(R.id.cl), 0, 1, 2, 5, 8);
        assertEquals(MainActivity.class.getName(), nextStarted(lock).getComponent().getClassName());
    }

    @Test
    public void fourWrongPatternsEndTheSession() throws Exception {
        LoginLockActivity lock = setLockAndRestart("13700000004");
        for (int i = 0; i < 4; i++) {
            draw(lock.findViewById(R.id.cl), 0, 1, 2);
        }
        assertEquals("您输入的密码次数超限，请使用账号密码登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(lock).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), nextStarted(open(launcher())).getComponent().getClassName());
    }

    @Test
    public void fourWrongPatternsEndTheSessionWhenTheLockFileCantBeWritten() throws Exception {
        LoginLockActivity lock = setLockAndRestart("13700000006");
        java.io.File file = new java.io.File(Constant.ALBUM_PATH + "13700000006_2/lock/lock.xml");
        assertTrue(file.delete() && file.mkdir());
        for (int i = 0; i < 4; i++) {
            draw(lock.findViewById(R.id.cl), 0, 1, 2);
        }
        assertEquals(LoginActivity.class.getName(), nextStarted(lock).getComponent().getClassName());
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void loggingInElsewhereForcesLogout() throws Exception {
        logInToMain("13700000005");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RongIMClient.getInstance().isConnected();
            }
        });
        new RongIMClient().connectClient(UserUtils.getRongCloudToken(), null);
        Intent next = nextStarted(RuntimeEnvironment.getApplication());
        assertEquals(ForceLogoutActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserUtils.isLogin());
        ForceLogoutActivity notice = open(next);
        notice.findViewById(R.id.ok_tv).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(notice).getComponent().getClassName());
    }
}
