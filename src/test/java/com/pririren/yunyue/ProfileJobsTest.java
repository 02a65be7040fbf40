package com.pririren.yunyue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pririren.yunyue.chat.util.UserUtils;
import com.pririren.yunyue.fragment.PersonalFragment;
import com.pririren.yunyue.pictureviewer.ImagePagerActivity;
import com.pririren.yunyue.server.Store;
import com.pririren.yunyue.ui.AccountSecurityActivity;
import com.pririren.yunyue.ui.AppDownloadActivity;
import com.pririren.yunyue.ui.BgSelecterActivity;
import com.pririren.yunyue.ui.BigHeadActivity;
import com.pririren.yunyue.ui.CertificationActivity;
import com.pririren.yunyue.ui.ChangePhoneActivity;
import com.pririren.yunyue.ui.ChangePwdActivity;
import com.pririren.yunyue.ui.EidtIdActivity;
import com.pririren.yunyue.ui.EidtNickNameActivity;
import com.pririren.yunyue.ui.FeedBackActivity;
import com.pririren.yunyue.ui.LoginActivity;
import com.pririren.yunyue.ui.MainActivity;
import com.pririren.yunyue.ui.MyCollectionActivity;
import com.pririren.yunyue.ui.MyLevelPointsActivity;
import com.pririren.yunyue.ui.MyPointsActivity;
import com.pririren.yunyue.ui.MyQrCodeActivity;
import com.pririren.yunyue.ui.NotifySettingActivity;
import com.pririren.yunyue.ui.PassWordSettingActivity;
import com.pririren.yunyue.ui.PersonalDetailActivity;
import com.pririren.yunyue.ui.PluggableDetailActivitity;
import com.pririren.yunyue.ui.PluggableUnitActivity;
import com.pririren.yunyue.ui.ScoreActivity;
import com.pririren.yunyue.ui.SetLockActivity;
import com.pririren.yunyue.ui.SettingActivity;
import com.pririren.yunyue.ui.ShowPhoneActivity;
import com.pririren.yunyue.ui.TextSizeActivity;
import com.pririren.yunyue.ui.UpgradeActivity;
import com.pririren.yunyue.ui.UserPrivateInfoActivity;
import com.pririren.yunyue.ui.YunSisterWebActivity;
import com.pririren.yunyue.video.PlayVideoActivity;
import com.lq.commen.widget.EaseSwitchButton;
import com.ralnorel.bean.ImageItemT;
import com.ralnorel.ui.ImageGridActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab, the profile and the settings screens against the replacement back end. */
public class ProfileJobsTest extends AppTest {

    private static final String PW = "secret1";

    private static boolean isOn(Activity screen, int switchId) {
        return ((EaseSwitchButton) screen.findViewById(switchId)).isSwitchOpen();
    }

    /** Logs the registered user in, opens the "me" tab and waits until it shows the user's details. */
    private static PersonalFragment me(String phone) throws Exception {
        final MainActivity main = open(logIn(phone, PW));
        final String nickname = user(phone).nickname;
        textView(main.getWindow().getDecorView(), "我").performClick();
        final PersonalFragment[] me = new PersonalFragment[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                    if (f instanceof PersonalFragment && f.isVisible()) {
                        me[0] = (PersonalFragment) f;
                    }
                }
                return me[0] != null && nickname.contentEquals(((TextView) me[0].getView()
                        .findViewById(R.id.per_fragment_pwesional_tv_nickname)).getText());
            }
        });
        return me[0];
    }

    private static PersonalFragment newMe(String phone) throws Exception {
        register(phone, PW);
        return me(phone);
    }

    /** Taps a tile of the "me" tab and opens the screen it starts. */
    private static <T extends Activity> T tap(PersonalFragment me, int id) throws Exception {
        me.getView().findViewById(id).performClick();
        return open(nextStarted(me.getActivity()));
    }

    private static <T extends Activity> T tap(Activity screen, int id) throws Exception {
        click(screen, id);
        return open(nextStarted(screen));
    }

    private static <T extends Activity> T setting(String phone, int row) throws Exception {
        SettingActivity settings = tap(newMe(phone), R.id.settings_layout);
        return tap(settings, row);
    }

    private static void save(Activity editor) {
        ShadowToast.reset();
        click(editor, R.id.btn_next);
    }

    private static void saved(Activity editor) throws Exception {
        save(editor);
        awaitToast("修改成功");
        awaitFinish(editor);
    }

    /** A picture file of the device, as the picker returns it. */
    private static ArrayList<ImageItemT> picture() throws Exception {
        File file = File.createTempFile("pic", ".png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItemT item = new ImageItemT();
        item.path = file.getAbsolutePath();
        ArrayList<ImageItemT> items = new ArrayList<>();
        items.add(item);
        return items;
    }

    /** Answers the picture picker the screen started (request 100) with a picture. */
    private static Intent pick(Activity screen) throws Exception {
        Intent picker = nextStarted(screen);
        assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
        shadowOf(screen).receiveResult(picker, ImageGridActivity.RESULT_CODE_ITEMS, new Intent().putExtra(ImageGridActivity.EXTRA_RESULT_ITEMS, picture()));
        return picker;
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Puts a file on the back end (its /upload route) under the name; returns its address. */
    private static String upload(String name, byte[] data) throws Exception {
        String boundary = "----profile" + System.nanoTime();
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + "/upload?name="
                + URLEncoder.encode(name, "UTF-8")).openConnection();
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"f\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            out.write(data);
            out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        }
        return answer(conn).getString("url");
    }

    private static JSONObject answer(HttpURLConnection conn) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
        }
        String text = body.toString("UTF-8");
        return new JSONObject(text.isEmpty() ? "{}" : text);
    }

    /** A request of the logged-in user's app. */
    private static JSONObject request(String phone, String method, Object... nameValues) throws Exception {
        Object[] all = new Object[nameValues.length + 4];
        all[0] = "uid";
        all[1] = user(phone).id;
        all[2] = "token";
        all[3] = user(phone).token;
        System.arraycopy(nameValues, 0, all, 4, nameValues.length);
        JSONObject answer = post("/api/" + method, all);
        assertFalse(answer.toString(), answer.has("error"));
        return answer;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static void typeIn(View field, String text) {
        ((android.widget.EditText) field).setText(text);
    }

    @Test
    public void profileShowsLevelMaskedPhoneAndAge() throws Exception {
        register("13000000001", PW);
        user("13000000001").flags.put("levelPoint", 60);
        user("13000000001").birthday = "1990-05-17";
        PersonalDetailActivity profile = tap(me("13000000001"), R.id.personal_detail_layout);
        assertEquals("130****0001", text(profile, R.id.activity_personal_detail_tv_phone));
        assertEquals("LV3", text(profile, R.id.tv_level_no));
        assertEquals("中级会员", text(profile, R.id.tv_level_name));
        assertEquals("升级还需40积分", text(profile, R.id.tv_level_need_score));
        assertEquals(20, ((ProgressBar) profile.findViewById(R.id.progressBar)).getProgress());
        int age = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) - 1990;
        assertEquals(age + "岁", text(profile, R.id.pd_head_age));

        MyLevelPointsActivity levels = tap(profile, R.id.layout_my_level);
        click(levels, R.id.img_right);
        Intent help = nextStarted(levels);
        assertEquals(YunSisterWebActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("等级说明", help.getStringExtra("title"));
    }

    @Test
    public void editNicknameRejectsEmptyThenSaves() throws Exception {
        PersonalDetailActivity profile = tap(newMe("13000000002"), R.id.personal_detail_layout);
        EidtNickNameActivity editor = tap(profile, R.id.personal_nickname_layout);
        assertEquals("小云", text(editor, R.id.activity_edit_nickname_edt));
        type(editor, R.id.activity_edit_nickname_edt, "  ");
        save(editor);
        assertEquals("用户昵称修改不能为空!", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.activity_edit_nickname_edt, "大云");
        saved(editor);
        assertEquals("大云", user("13000000002").nickname);
        assertEquals("大云", text(open(new Intent(editor, PersonalDetailActivity.class)),
                R.id.activity_personal_detail_tv_nickname));
    }

    @Test
    public void yunyueIdIsCheckedAndSetOnlyOnce() throws Exception {
        register("13000000004", PW);
        user("13000000004").userNo = "taken_01";
        PersonalDetailActivity profile = tap(newMe("13000000003"), R.id.personal_detail_layout);
        EidtIdActivity editor = tap(profile, R.id.personal_yunyue_layout);
        type(editor, R.id.activity_edit_name_edt, "1abcde");
        save(editor);
        assertEquals("云约号必须以字母开头，6-20个字母、数字或者下划线和减号组合!", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.activity_edit_name_edt, "taken_01");
        save(editor);
        awaitToast("该号码已被使用");
        type(editor, R.id.activity_edit_name_edt, "yun_001");
        saved(editor);
        assertEquals("yun_001", user("13000000003").userNo);

        profile = open(new Intent(editor, PersonalDetailActivity.class));
        assertEquals("yun_001", text(profile, R.id.tv_yunyue_no));
        click(profile, R.id.personal_yunyue_layout);
        assertEquals("您已经设置过云约号，不能再次设置", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    @Test
    public void editSexBirthdayAddressAndSignature() throws Exception {
        PersonalDetailActivity profile = tap(newMe("13000000005"), R.id.personal_detail_layout);

        Activity sex = tap(profile, R.id.personal_sex_layout);
        assertTrue(((RadioButton) sex.findViewById(R.id.radioSecret)).isChecked());
        ((RadioButton) sex.findViewById(R.id.radioFemale)).performClick();
        saved(sex);

        Activity birthday = tap(profile, R.id.personal_birthday_layout);
        save(birthday);
        assertEquals("用户生日修改不能为空!", ShadowToast.getTextOfLatestToast());
        type(birthday, R.id.activity_edit_birthday_edt, "1995-03-08");
        saved(birthday);

        Activity address = tap(profile, R.id.personal_address_layout);
        save(address);
        assertEquals("用户地址修改不能为空!", ShadowToast.getTextOfLatestToast());
        type(address, R.id.activity_edit_address_edt, "上海市浦东新区");
        saved(address);

        Activity sign = tap(profile, R.id.personal_sign_layout);
        save(sign);
        assertEquals("个性签名修改不能为空!", ShadowToast.getTextOfLatestToast());
        type(sign, R.id.activity_edit_sign_edt, "想约就约");
        saved(sign);

        Store.User u = user("13000000005");
        assertEquals(2, u.sex);
        assertEquals("1995-03-08", u.birthday);
        assertEquals("上海市浦东新区", u.address);
        assertEquals("想约就约", u.sign);
        profile = open(new Intent(profile, PersonalDetailActivity.class));
        assertEquals("女", text(profile, R.id.pd_head_sex));
        assertEquals("上海市浦东新区", text(profile, R.id.activity_personal_detail_tv_address));
        assertEquals("想约就约", text(profile, R.id.pd_head_sign));
        int age = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) - 1995;
        assertEquals(age + "岁", text(profile, R.id.pd_head_age));
    }

    @Test
    public void changeOwnAvatarFromTheGallery() throws Exception {
        PersonalDetailActivity profile = tap(newMe("13000000006"), R.id.personal_detail_layout);
        BigHeadActivity head = tap(profile, R.id.activity_personal_detail_img_head);
        click(head, R.id.img_right);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        pick(head);
        awaitToast("修改成功");
        String avatar = user("13000000006").avatar;
        assertTrue(avatar, avatar.startsWith(server.baseUrl() + "/files/temp/"));
        assertEquals(avatar, UserUtils.getAvatar());
    }

    @Test
    public void anotherUsersAvatarOffersNoChange() throws Exception {
        register("13000000008", PW);
        newMe("13000000007");
        BigHeadActivity head = open(new Intent(RuntimeEnvironment.getApplication(), BigHeadActivity.class)
                .putExtra("type", 1).putExtra("userId", user("13000000008").id));
        assertTrue(head.findViewById(R.id.img_right).getVisibility() != View.VISIBLE);
    }

    @Test
    public void myQrCodeHoldsMyUserId() throws Exception {
        PersonalDetailActivity profile = tap(newMe("13000000009"), R.id.personal_detail_layout);
        MyQrCodeActivity qr = tap(profile, R.id.layout_two_code);
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable)
                ((ImageView) qr.findViewById(R.id.img_two_code)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("YYUserID:" + user("13000000009").id, content);
        assertEquals("小云", text(qr, R.id.tv_nickName));
    }

    @Test
    public void dailySignInAddsPointsOncePerDay() throws Exception {
        PersonalFragment me = newMe("13000000010");
        me.getView().findViewById(R.id.img_sign).performClick();
        me.getView().findViewById(R.id.img_sign).performClick();
        final MyPointsActivity points = open(nextStarted(me.getActivity()));
        assertNull("a quick second tap is ignored", shadowOf(me.getActivity()).getNextStartedActivity());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) points.findViewById(R.id.activity_my_points_listview)).getAdapter().getCount() == 2;
            }
        });
        Object score = user("13000000010").flags.get("score");
        assertNotNull(score);
        assertEquals(score.toString(), ((TextView) ((ListView) points.findViewById(R.id.activity_my_points_listview))
                .getChildAt(0).findViewById(R.id.tv_points_score)).getText().toString());
        assertEquals(today(), user("13000000010").flags.get("signInDate"));

        // the same day, after logging in again: the points list only, no second sign-in
        me("13000000010");
        final MyPointsActivity again = open(new Intent(points, MyPointsActivity.class));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) again.findViewById(R.id.activity_my_points_listview)).getAdapter().getCount() == 2;
            }
        });
        assertEquals(score, user("13000000010").flags.get("score"));

        final MyLevelPointsActivity levels = open(new Intent(points, MyLevelPointsActivity.class));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) levels.findViewById(R.id.activity_my_points_listview)).getAdapter().getCount() == 2;
            }
        });
    }

    @Test
    public void pointsHeaderIconsOpenTheAppPageOrSayNotYet() throws Exception {
        register("13000000011", PW);
        user("13000000011").flags.put("signInDate", today());
        MyPointsActivity points = tap(me("13000000011"), R.id.my_points_layout);
        ListView list = (ListView) points.findViewById(R.id.activity_my_points_listview);
        list.getChildAt(0).findViewById(R.id.img_ymm).performClick();
        assertEquals("功能正在开发中，敬请期待哦~", ShadowToast.getTextOfLatestToast());
        list.getChildAt(0).findViewById(R.id.img_ysjj).performClick();
        assertEquals(AppDownloadActivity.class.getName(), nextStarted(points).getComponent().getClassName());
        assertNull(user("13000000011").flags.get("score"));
    }

    @Test
    public void certificationPhotoIsUploadedThenReviewed() throws Exception {
        CertificationActivity screen = tap(newMe("13000000012"), R.id.certification_layout);
        click(screen, R.id.gather_iv);
        Intent camera = pick(screen);
        assertTrue(camera.getBooleanExtra(ImageGridActivity.EXTRA_TAKE, false));
        awaitToast("上传图片成功");
        assertEquals("拍摄成功，等待审核…", text(screen, R.id.reminders_tv));
        Store.User u = user("13000000012");
        assertEquals("1", u.flags.get("verifyStatus"));
        assertTrue(((String) u.flags.get("verifyImg")).startsWith(server.baseUrl() + "/files/user_certificate/"));

        u.flags.put("verifyStatus", "9");
        u.flags.put("verifyReject", "照片不清晰");
        final CertificationActivity again = open(new Intent(screen, CertificationActivity.class));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "失败原因：照片不清晰".equals(text(again, R.id.reminders_tv));
            }
        });
        assertEquals(View.VISIBLE, again.findViewById(R.id.gather_iv).getVisibility());
    }

    @Test
    public void browsePlayAndDeleteCollection() throws Exception {
        register("13000000014", PW);
        PersonalFragment me = newMe("13000000013");
        int friend = user("13000000014").id;
        request("13000000013", "addCollect", "rUid", "user_" + friend, "type", 1,
                "text", server.baseUrl() + "/files/v.mp4", "thumImg", "");
        request("13000000013", "addCollect", "rUid", "user_" + friend, "type", 2,
                "text", server.baseUrl() + "/files/p.jpg", "thumImg", "");
        final MyCollectionActivity screen = tap(me, R.id.mycollection_layout);
        final ListView list = (ListView) screen.findViewById(R.id.activity_my_listview);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        list.performItemClick(null, 0, 0);
        assertEquals(ImagePagerActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        list.performItemClick(null, 1, 0);
        Intent play = nextStarted(screen);
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/files/v.mp4", play.getStringExtra("url"));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        dialog().findViewById(R.id.deltext).performClick();
        awaitToast("删除成功");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, request("13000000013", "getCollectList", "page", 1).getJSONArray("collectList").length());
    }

    @Test
    public void shareTheAppOffersTheStoreLink() throws Exception {
        PersonalFragment me = newMe("13000000015");
        me.getView().findViewById(R.id.share_layout).performClick();
        Intent chooser = nextStarted(me.getActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("云约", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("pkgname=com.pririren.yunyue"));
    }

    @Test
    public void meTabTilesOpenTheirScreens() throws Exception {
        PersonalFragment me = newMe("13000000029");
        int[] tiles = {R.id.big_head_img, R.id.wallet_layout, R.id.mycollection_layout, R.id.certification_layout,
                R.id.dashang_sort_layout, R.id.life_service_layout};
        String[] screens = {"ui.PersonalDetailActivity", "ui.WalletActivity", "ui.MyCollectionActivity",
                "ui.CertificationActivity", "ui.RewardPaySortActivity", "ui.LifeServiceActivity"};
        for (int i = 0; i < tiles.length; i++) {
            me.getView().findViewById(tiles[i]).performClick();
            assertEquals("com.pririren.yunyue." + screens[i], nextStarted(me.getActivity()).getComponent().getClassName());
        }
    }

    @Test
    public void gestureLockNeedsTheLoginPasswordToSetAndUnset() throws Exception {
        AccountSecurityActivity security = setting("13000000016", R.id.layout_account_security);
        assertFalse(isOn(security, R.id.set_open_gesture_lock));
        click(security, R.id.layout_open_gesture_lock);
        typeIn(dialog().findViewById(R.id.ed_psw), PW);
        dialog().findViewById(R.id.btn_confirm).performClick();
        SetLockActivity set = open(nextStarted(security));
        draw(set.findViewById(R.id.cl_set_lock), 0, 1, 2, 5, 8);
        draw(set.findViewById(R.id.cl_set_lock), 0, 1, 2, 5, 8);
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());

        security = open(new Intent(security, AccountSecurityActivity.class));
        assertTrue(isOn(security, R.id.set_open_gesture_lock));
        click(security, R.id.layout_open_gesture_lock);
        typeIn(dialog().findViewById(R.id.ed_psw), PW);
        dialog().findViewById(R.id.btn_confirm).performClick();
        assertFalse(isOn(security, R.id.set_open_gesture_lock));
        assertEquals("false", security.getSharedPreferences("lnUser", Context.MODE_PRIVATE).getString("has_app_lock", ""));
        assertEquals(MainActivity.class.getName(), nextStarted(open(launcher())).getComponent().getClassName());
    }

    @Test
    public void fingerprintNeedsAFingerprintReader() throws Exception {
        AccountSecurityActivity security = setting("13000000017", R.id.layout_account_security);
        click(security, R.id.layout_open_finger_lock);
        assertEquals("此设备不支持指纹功能", ShadowToast.getTextOfLatestToast());
        click(security, R.id.layout_set_open_finger_pay);
        assertEquals("此设备不支持指纹功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fingerprintUnlockAndPayAreSwitchedOff() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true);
        ((org.robolectric.shadows.ShadowFingerprintManager) org.robolectric.shadow.api.Shadow.extract(
                app.getSystemService(android.hardware.fingerprint.FingerprintManager.class))).setIsHardwareDetected(true);
        SettingActivity settings = tap(newMe("13000000030"), R.id.settings_layout);
        android.content.SharedPreferences prefs = app.getSharedPreferences("lnUser", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("finger_lock", true).putBoolean("finger_print", true).commit();
        assertFalse("the login password is kept only as a digest", prefs.getString("currentPassword", "").contains(PW));
        AccountSecurityActivity security = tap(settings, R.id.layout_account_security);
        assertTrue(isOn(security, R.id.set_open_finger_lock));
        assertTrue(isOn(security, R.id.set_open_finger_pay));

        click(security, R.id.layout_set_open_finger_pay);
        assertEquals("指纹支付已关闭!", ShadowToast.getTextOfLatestToast());
        assertFalse(isOn(security, R.id.set_open_finger_pay));
        assertFalse(prefs.getBoolean("finger_print", true));

        click(security, R.id.layout_open_finger_lock);
        typeIn(dialog().findViewById(R.id.ed_psw), "wrong");
        dialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("密码不正确！", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("finger_lock", false));
        typeIn(dialog().findViewById(R.id.ed_psw), PW);
        dialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("指纹解锁已关闭!", ShadowToast.getTextOfLatestToast());
        assertFalse(isOn(security, R.id.set_open_finger_lock));
        assertFalse(prefs.getBoolean("finger_lock", true));
    }

    @Test
    public void changeLoginPasswordWithSmsCode() throws Exception {
        PassWordSettingActivity passwords = setting("13000000018", R.id.layout_password_setting);
        ChangePwdActivity screen = tap(passwords, R.id.layout_login_psw);
        assertEquals("13000000018", text(screen, R.id.activitu_get_pwd_phone));
        click(screen, R.id.activity_get_pwd_btn_change);
        assertEquals("验证码格式不正确!", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.activitu_get_pwd_code);
        awaitToast("验证码已经发送");
        type(screen, R.id.activitu_get_pwd_edt_code, server.store.smsCode("13000000018"));
        type(screen, R.id.activitu_get_pwd_edt_newpwd, "secret2");
        type(screen, R.id.activitu_get_pwd_edt_newpwd2, "secret3");
        click(screen, R.id.activity_get_pwd_btn_change);
        assertEquals("两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.activitu_get_pwd_edt_newpwd2, "secret2");
        click(screen, R.id.activity_get_pwd_btn_change);
        awaitToast("修改成功，请重新登录");
        assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals("secret2", user("13000000018").password);
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void changePhoneNumberAfterPasswordAndSmsCode() throws Exception {
        ShowPhoneActivity show = setting("13000000019", R.id.layout_show_phone);
        Store.User u = user("13000000019");
        assertEquals("130****0019", text(show, R.id.sp_phonenum));
        click(show, R.id.sp_btchange);
        dialog().findViewById(R.id.check_btn_confirm).performClick();
        assertEquals("请验证登录密码", ShadowToast.getTextOfLatestToast());
        typeIn(dialog().findViewById(R.id.check_password), PW);
        dialog().findViewById(R.id.check_btn_confirm).performClick();
        ChangePhoneActivity change = open(nextStarted(show));

        click(change, R.id.cp_btn_change);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(change, R.id.cp_username, "1300000");
        click(change, R.id.cp_getmsg_code);
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(change, R.id.cp_username, "13000000020");
        click(change, R.id.cp_btn_change);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        click(change, R.id.cp_getmsg_code);
        awaitToast("验证码已经发送");
        type(change, R.id.cp_msg_code, "000000".equals(server.store.smsCode("13000000020")) ? "111111" : "000000");
        click(change, R.id.cp_btn_change);
        awaitToast("验证码错误");
        ChangePhoneActivity wrongPassword = open(new Intent(change, ChangePhoneActivity.class).putExtra("psw", "wrong"));
        type(wrongPassword, R.id.cp_username, "13000000020");
        type(wrongPassword, R.id.cp_msg_code, server.store.smsCode("13000000020"));
        click(wrongPassword, R.id.cp_btn_change);
        awaitToast("密码错误");
        assertEquals("13000000019", u.phone);
        type(change, R.id.cp_msg_code, server.store.smsCode("13000000020"));
        click(change, R.id.cp_btn_change);
        assertEquals(LoginActivity.class.getName(), nextStarted(change).getComponent().getClassName());
        assertEquals("13000000020", u.phone);
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void smsCodesAreLimitedAndOtherCountriesSkipTheMainlandCheck() throws Exception {
        ChangePwdActivity password = tap(setting("13000000033", R.id.layout_password_setting), R.id.layout_login_psw);
        UserUtils.setMobCount(6);
        UserUtils.setMobTime(System.currentTimeMillis() + 60000);
        click(password, R.id.activitu_get_pwd_code);
        assertEquals("12小时最多获取5次验证码", ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("no countdown: nothing was sent", "获取验证码", text(password, R.id.activitu_get_pwd_code));

        click(password, R.id.country_number);
        shadowOf(password).receiveResult(nextStarted(password), Activity.RESULT_OK,
                new Intent().putExtra("countryCode", "852").putExtra("countryName", "香港"));
        assertEquals("+852", text(password, R.id.country_number));

        UserUtils.setMobCount(0);
        ChangePhoneActivity change = open(new Intent(password, ChangePhoneActivity.class).putExtra("psw", PW));
        click(change, R.id.rl_cpphone);
        Intent countries = nextStarted(change);
        assertEquals("com.pririren.yunyue.ui.CountryCodeListActivity", countries.getComponent().getClassName());
        shadowOf(change).receiveResult(countries, Activity.RESULT_OK,
                new Intent().putExtra("countryCode", "852").putExtra("countryName", "香港"));
        assertEquals("+852", text(change, R.id.cp_country_number));
        type(change, R.id.cp_username, "51234567");
        click(change, R.id.cp_getmsg_code);
        awaitToast("验证码已经发送");
        assertNotNull(server.store.smsCode("51234567"));
    }

    @Test
    public void chatBackgroundForAllChatsFromGalleryOrPresets() throws Exception {
        BgSelecterActivity selecter = setting("13000000021", R.id.layout_chat_bg);
        click(selecter, R.id.layout_two);
        pick(selecter);
        awaitToast("设置成功！");
        awaitFinish(selecter);
        Store.User u = server.store.userByPhone("13000000021");
        String bg = (String) u.flags.get("chatBg");
        assertTrue(bg, bg.startsWith(server.baseUrl() + "/files/attract_investment/"));
        assertEquals(bg, UserUtils.getAllChatBackGround());

        BgSelecterActivity again = open(new Intent(selecter, BgSelecterActivity.class).putExtra("all", "all"));
        click(again, R.id.layout_selectbg);
        Intent presets = nextStarted(again);
        assertEquals("com.pririren.yunyue.ui.ChatBackgroudActivity", presets.getComponent().getClassName());
        shadowOf(again).receiveResult(presets, 111, new Intent().putExtra("url", server.baseUrl() + "/files/bg1.jpg"));
        awaitFinish(again);
        assertEquals(server.baseUrl() + "/files/bg1.jpg", u.flags.get("chatBg"));
    }

    /** Keeps the chat-background refresh events the app posts. */
    public static final class BgEvents {
        final java.util.List<com.pririren.yunyue.newvalue.ConversationBgRefreshValue> got = new ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void on(com.pririren.yunyue.newvalue.ConversationBgRefreshValue event) {
            got.add(event);
        }
    }

    @Test
    public void chatBackgroundForOneGroupOnlyAsMember() throws Exception {
        register("13000000032", PW);
        PersonalFragment me = newMe("13000000031");
        int mine = request("13000000031", "createGroup", "groupName", "背景群").getJSONObject("group").getInt("group_id");
        BgEvents events = new BgEvents();
        org.greenrobot.eventbus.EventBus.getDefault().register(events);
        try {
            final BgSelecterActivity selecter = open(new Intent(me.getActivity(), BgSelecterActivity.class)
                    .putExtra("groupId", mine));
            click(selecter, R.id.layout_three);
            assertTrue(pick(selecter).getBooleanExtra(ImageGridActivity.EXTRA_TAKE, false));
            awaitToast("设置背景成功");
            assertFalse(selecter.isFinishing());
            String bg = request("13000000031", "getGroupDetail", "gid", mine).getJSONObject("group")
                    .getJSONObject("groupUser").getString("group_message_background");
            assertTrue(bg, bg.startsWith(server.baseUrl() + "/files/attract_investment/"));
            assertEquals(1, events.got.size());
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(events);
        }


        // another user's group: a preset background, refused by the back end
        JSONObject other = post("/api/login", "phone", "13000000032", "password", PW, "id", "");
        int theirs = post("/api/createGroup", "uid", other.getInt("uid"), "token", other.getString("token"),
                "groupName", "别人的群").getJSONObject("group").getInt("group_id");
        BgSelecterActivity notMine = open(new Intent(me.getActivity(), BgSelecterActivity.class)
                .putExtra("groupId", theirs));
        click(notMine, R.id.layout_selectbg);
        shadowOf(notMine).receiveResult(nextStarted(notMine), 111,
                new Intent().putExtra("url", server.baseUrl() + "/files/bg2.jpg"));
        awaitToast("你不是该群成员");
    }

    @Test
    public void notificationSwitchesQuietHoursAndMomentsPush() throws Exception {
        final NotifySettingActivity screen = setting("13000000022", R.id.layout_notify_setting);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return isOn(screen, R.id.switch_push);
            }
        });
        click(screen, R.id.switch_push);
        awaitToast("拒绝云联社通知");
        assertFalse(isOn(screen, R.id.switch_push));
        assertEquals(0, user("13000000022").flags.get("push"));

        assertFalse(isOn(screen, R.id.switch_notification));
        click(screen, R.id.switch_notification);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return isOn(screen, R.id.switch_notification);
            }
        });
        final NotifySettingActivity again = open(new Intent(screen, NotifySettingActivity.class));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return isOn(again, R.id.switch_notification) && !isOn(again, R.id.switch_push);
            }
        });
    }

    @Test
    public void privacySwitchesForNearbyAndStrangers() throws Exception {
        final UserPrivateInfoActivity screen = setting("13000000023", R.id.layout_private_setting);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return isOn(screen, R.id.set_search) && isOn(screen, R.id.set_stranger_look_at_me);
            }
        });
        click(screen, R.id.set_search);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !isOn(screen, R.id.set_search);
            }
        });
        assertEquals(0, user("13000000023").flags.get("nearby"));
        click(screen, R.id.set_stranger_look_at_me);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !isOn(screen, R.id.set_stranger_look_at_me);
            }
        });
        assertEquals(0, user("13000000023").flags.get("stranger"));
        final UserPrivateInfoActivity again = open(new Intent(screen, UserPrivateInfoActivity.class));
        click(again, R.id.set_search);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return isOn(again, R.id.set_search);
            }
        });
        assertEquals(1, user("13000000023").flags.get("nearby"));
    }

    @Test
    public void textSizeIsKeptForTheNextVisit() throws Exception {
        TextSizeActivity screen = setting("13000000024", R.id.layout_text_size);
        View bar = screen.findViewById(R.id.seekbar);
        long time = SystemClock.uptimeMillis();
        float y = bar.getHeight() - 5;
        // the tick of the biggest size ("超大") lies 60 px inside the right end
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, bar.getWidth() - 60, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, bar.getWidth() - 60, y, 0));
        assertEquals(4, UserUtils.getUserTextSize());
        // screens opened later show their text at that size (20sp)
        TextSizeActivity again = open(new Intent(screen, TextSizeActivity.class));
        assertEquals(20 * again.getResources().getDisplayMetrics().scaledDensity, new TextView(again).getTextSize(), 0.01f);
    }

    @Test
    public void newerVersionOpensUpgradeAndDownloadsTheApk() throws Exception {
        register("13000000025", PW);
        String apk = upload("pririren-v99-yunyue.apk", "apk-bytes".getBytes("UTF-8"));
        try {
            post("/admin/setAppVersion", "android_version", "99.0.0", "update_info", "修复若干问题",
                    "android_download_url", apk);
            MainActivity main = open(logIn("13000000025", PW));
            Intent upgrade = nextStarted(main);
            assertEquals(UpgradeActivity.class.getName(), upgrade.getComponent().getClassName());
            UpgradeActivity screen = open(upgrade);
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    Dialog d = dialog();
                    return d != null && d.isShowing() && d.findViewById(R.id.version_msg) != null;
                }
            });
            assertEquals(View.VISIBLE, screen.findViewById(R.id.img_update).getVisibility());
            assertEquals("修复若干问题", ((TextView) dialog().findViewById(R.id.version_msg)).getText().toString());
            final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
            dialog().findViewById(R.id.btn_update).performClick();
            // downloaded (named after the part 11 characters behind "pririren"), then installing needs the unknown-sources permission first
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
                    return hint != before && hint.isShowing();
                }
            });
            assertEquals("安装应用需要打开未知来源权限，请去设置中开启权限",
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            File file = new File(Constant.ALBUM_PATH + "9-yunyue.apk");
            assertEquals("apk-bytes", new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, nextStarted(screen).getAction());
        } finally {
            post("/admin/setAppVersion", "android_version", "1.0.0", "update_info", "", "android_download_url", "");
        }
        UpgradeActivity latest = open(new Intent(RuntimeEnvironment.getApplication(), UpgradeActivity.class));
        awaitToast("已经是最新版本");
        assertEquals("当前版本：1.0.0", ((TextView) latest.findViewById(R.id.tv_version_code)).getText().toString());
        assertEquals(View.GONE, latest.findViewById(R.id.img_update).getVisibility());
    }

    @Test
    public void scorePromptLeadsToFeedbackOrTheMarket() throws Exception {
        ScoreActivity score = setting("13000000026", R.id.layout_score);
        click(score, R.id.textview_score);
        Intent market = nextStarted(score);
        assertEquals("market://details?id=com.pririren.yunyue", market.getDataString());
        assertTrue(UserUtils.getScore());
        FeedBackActivity feedback = tap(score, R.id.textview_feedback);
        assertTrue(score.isFinishing());
        save(feedback);
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.et_feedback_content, "聊天背景很好看");
        save(feedback);
        awaitToast("提交成功，感谢您的反馈");
        awaitFinish(feedback);
    }

    @Test
    public void logOutEndsTheSession() throws Exception {
        SettingActivity settings = tap(newMe("13000000027"), R.id.settings_layout);
        click(settings, R.id.btn_logout);
        textView(dialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        assertNull(user("13000000027").token);
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void themeListShowsBoughtThemesAsBought() throws Exception {
        JSONObject theme = post("/admin/addTheme", "name", "P星空", "status", 0, "rmbCost", "0",
                "fileSize", "1536000", "description", "夜空", "downloadUrl", server.baseUrl() + "/files/p.skin");
        SettingActivity settings = tap(newMe("13000000028"), R.id.settings_layout);
        request("13000000028", "purchaseTheme", "platform", 2, "theme_id", theme.getInt("id"), "password", "");
        final PluggableUnitActivity list = tap(settings, R.id.layout_skin);
        final View[] item = new View[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView title = textView(list.getWindow().getDecorView(), "P星空");
                item[0] = title == null ? null : ((View) title.getParent()).findViewById(R.id.img_adpater_plu);
                return item[0] != null;
            }
        });
        item[0].performClick();
        PluggableDetailActivitity detail = open(nextStarted(list));
        assertEquals("1.46", text(detail, R.id.tv_num_detail));
        assertEquals("已购买", text(detail, R.id.tv_free_or_not));
        assertEquals("下载", text(detail, R.id.theme_tv));
    }
}
