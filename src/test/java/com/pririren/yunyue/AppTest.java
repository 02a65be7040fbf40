package com.pririren.yunyue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.ui.LoginActivity;
import com.pririren.yunyue.ui.MainActivity;
import com.pririren.yunyue.ui.RegisterActivity;
import com.pririren.yunyue.ui.UserDetailActivity;

import com.pririren.yunyue.server.ReplacementServer;
import com.pririren.yunyue.server.Store;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the replacement back end runs on the address of the server_url
 * setting, and the app's screens are driven as Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static ReplacementServer server;

    /** A device with its storage mounted; the back end is started once and kept for the whole run, so ids stay unique. */
    @Before
    public void startServer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        if (server == null) {
            server = ReplacementServer.start(Integer.parseInt(
                    RuntimeEnvironment.getApplication().getString(R.string.server_url).replaceAll(".*:", "")));
        }
    }

    /** Lets the background tasks a test started end on its own main looper, so that none lands in the next test. */
    @After
    public void finishBackgroundTasks() throws Exception {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 5000;
        while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for the next screen the context starts and returns its intent. */
    public static Intent nextStarted(final Context context) throws Exception {
        final Intent[] next = new Intent[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = context instanceof Activity ? shadowOf((Activity) context).getNextStartedActivity()
                        : shadowOf((Application) context).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Starts the screen an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        }
        Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    protected static void awaitToast(final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    protected static void awaitFinish(final Activity screen) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    /** Asks for the SMS code with the screen's own button and returns what the back end sent. */
    protected static String requestCode(Activity screen, int phoneId, String phone, int buttonId) throws Exception {
        ShadowToast.reset();
        type(screen, phoneId, phone);
        click(screen, buttonId);
        awaitToast("验证码已经发送");
        return server.store.smsCode(phone);
    }

    protected static void register(String phone, String password) throws Exception {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen, R.id.nickname, "小云");
        String code = requestCode(screen, R.id.username, phone, R.id.em_activity_register_code);
        type(screen, R.id.em_activity_register_edt_code, code);
        type(screen, R.id.password, password);
        click(screen, R.id.btn_register);
        awaitToast("注册成功");
    }

    protected static Intent logIn(String phone, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.username, phone);
        type(login, R.id.password, password);
        click(login, R.id.em_activity_login_submit);
        return nextStarted(login);
    }

    /** A user's profile, once the relation answer has set up its main button. */
    protected static UserDetailActivity profile(int userId) throws Exception {
        return ready(open(new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class)
                .putExtra("userId", userId)));
    }

    /** Waits for the relation (main button) and the profile itself (the loading box closes). */
    protected static UserDetailActivity ready(final UserDetailActivity detail) throws Exception {
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.ln_activity_friend_detial_submit).hasOnClickListeners()
                        && !loading.isShowing();
            }
        });
        return detail;
    }

    protected static Store.User user(String phone) {
        return server.store.userByPhone(phone);
    }

    /** The views of a type below root, root first, in the order they are drawn. */
    protected static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }

    protected static TextView textView(View root, String text) {
        for (TextView v : views(root, TextView.class)) {
            if (text.contentEquals(v.getText())) {
                return v;
            }
        }
        return null;
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void awaitText(final Activity screen, final int id, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(screen, id));
            }
        });
    }

    /** The first view in the row that reacts to a tap (the provider's item). */
    protected static View item(View row) {
        for (View v : views(row, View.class)) {
            if (v.hasOnClickListeners()) {
                return v;
            }
        }
        throw new AssertionError("nothing to tap");
    }

    /** Draws a pattern over the nine points of a lock view, as a finger would. */
    protected static void draw(View lock, int... points) {
        float cell = Math.min(lock.getWidth(), lock.getHeight()) / 3f;
        float left = (lock.getWidth() - cell * 3) / 2f;
        float top = (lock.getHeight() - cell * 3) / 2f;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            float x = left + cell * (points[i] % 3) + cell / 2f;
            float y = top + cell * (points[i] / 3) + cell / 2f;
            lock.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN
                    : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == points.length - 1) {
                lock.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /** A form POST to the back end (path and name/value pairs), answered as JSON; an error's body too. */
    protected static JSONObject post(String path, Object... nameValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < nameValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(nameValues[i]).append('=')
                    .append(URLEncoder.encode(String.valueOf(nameValues[i + 1]), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int b; in != null && (b = in.read()) != -1; ) {
            body.write(b);
        }
        conn.disconnect();
        String text = body.toString("UTF-8");
        return new JSONObject(text.isEmpty() ? "{}" : text);
    }

    /**
     * Logs a registered user (password secret1) in with a pay password set on the back end, and opens the Me tab,
     * which tells the app that one is set.
     */
    protected static MainActivity meTabWithPayPassword(String phone, String payPassword) throws Exception {
        user(phone).payPassword = payPassword;
        MainActivity main = open(logIn(phone, "secret1"));
        textView(main.getWindow().getDecorView(), "我").performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserUtils.isSetPaymentPassword();
            }
        });
        return main;
    }

    /** The manifest's launcher intent. */
    public static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }
}
