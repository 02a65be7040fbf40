package com.pririren.yunyue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririren.yunyue.customthread.LoopLocationThread;
import com.pririren.yunyue.server.Store;
import com.pririren.yunyue.ui.BaseWebViewActivity;
import com.pririren.yunyue.ui.GroupDetailsActivity;
import com.pririren.yunyue.ui.LifeServiceActivity;
import com.pririren.yunyue.ui.LogisticsListActivity;
import com.pririren.yunyue.ui.LogisticsQueryActivity;
import com.pririren.yunyue.ui.MainActivity;
import com.pririren.yunyue.ui.MipcaActivityCapture;
import com.pririren.yunyue.ui.MyQrCodeActivity;
import com.pririren.yunyue.ui.NearbyPeopleActivity;
import com.pririren.yunyue.ui.NewsActivity;
import com.pririren.yunyue.ui.NewsWebViewActivity;
import com.pririren.yunyue.ui.ShowTextActivity;
import com.pririren.yunyue.ui.UserDetailActivity;
import com.pririren.yunyue.ui.YunGameActivity2;
import com.pririren.yunyue.ui.YunGameLoadWebViewActivity;
import com.pririren.yunyue.ui.YunSisterWebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** People nearby, the QR scanner, parcels, life services, news, games and push notifications. */
public class DiscoveryJobsTest extends AppTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static MainActivity main(String phone) throws Exception {
        register(phone, "secret1");
        return open(logIn(phone, "secret1"));
    }

    private static String operator(String path, String form) throws Exception {
        return BusinessJobsTest.operator(path, form);
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }

    /** The names a list shows in the view with that id of its rows. */
    private static List<String> shown(ListView list, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return names;
    }

    private static void tapItem(android.widget.AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** A logged-in user whose device location thread has reported the position to the back end. */
    private static Store.User located(String phone, String nickname, int sex) throws Exception {
        register(phone, "secret1");
        final Store.User u = server.store.userByPhone(phone);
        u.nickname = nickname;
        u.sex = sex;
        logIn(phone, "secret1");
        LoopLocationThread thread = new LoopLocationThread(RuntimeEnvironment.getApplication(), 1);
        thread.start();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return u.flags.get("lat") != null;
            }
        });
        thread.stopLooping();
        thread.join();
        return u;
    }

    @Test
    public void peopleNearbyFilteredBySex() throws Exception {
        Store.User man = located("15900000101", "附近的他", 1);
        located("15900000102", "附近的她", 2);
        MainActivity main = main("15900000103");
        textView(main.getWindow().getDecorView(), "通讯录").performClick();
        idle();
        main.findViewById(R.id.robot_nearby).performClick();
        final NearbyPeopleActivity nearby = open(nextStarted(main));
        final ListView list = (ListView) nearby.findViewById(R.id.list_near);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(list, R.id.nearby_people_name).contains("附近的她")
                        && shown(list, R.id.nearby_people_name).contains("附近的他");
            }
        });
        for (final int filter : new int[]{R.id.nearby_pop_layout_woman, R.id.nearby_pop_layout_man}) {
            click(nearby, R.id.btn_next);
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            menu.getContentView().findViewById(filter).performClick();
            final String sex = filter == R.id.nearby_pop_layout_woman ? "女" : "男";
            waitUntil(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    List<String> sexes = shown(list, R.id.nearby_people_sex);
                    return !sexes.isEmpty() && !sexes.contains(sex.equals("女") ? "男" : "女");
                }
            });
        }
        int row = shown(list, R.id.nearby_people_name).indexOf("附近的他");
        tapItem(list, row);
        Intent profile = nextStarted(nearby);
        assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(man.id, profile.getIntExtra("userId", 0));
        assertEquals(2, profile.getIntExtra("fromType", 0));
    }

    /** The scanner the contacts tab's "+" menu opens. */
    private static MipcaActivityCapture scanner(MainActivity main) throws Exception {
        textView(main.getWindow().getDecorView(), "通讯录").performClick();
        idle();
        main.findViewById(R.id.img_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.add_pop_scan).performClick();
        return open(nextStarted(main));
    }

    private static Intent scan(MipcaActivityCapture scanner, Bitmap picture) throws Exception {
        ((cn.bingoogolapple.qrcode.zxing.ZXingView) scanner.findViewById(R.id.zxingview)).decodeQRCode(picture);
        Intent next = nextStarted(scanner);
        assertTrue(scanner.isFinishing());
        return next;
    }

    @Test
    public void scanCodesOfUsersGroupsLinksAndText() throws Exception {
        main("15900000104");
        MyQrCodeActivity mine = open(new Intent(RuntimeEnvironment.getApplication(), MyQrCodeActivity.class));
        Bitmap myCode = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.img_two_code)).getDrawable()).getBitmap();
        int myId = server.store.userByPhone("15900000104").id;

        MainActivity main = main("15900000105");
        Intent user = scan(scanner(main), myCode);
        assertEquals(UserDetailActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(myId, user.getIntExtra("userId", 0));
        assertEquals(3, user.getIntExtra("fromType", 0));

        Intent group = scan(scanner(main), BusinessJobsTest.code("YYGroupID:abc"));
        assertEquals(ShowTextActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("YYGroupID:abc", group.getStringExtra("text"));

        Intent link = scan(scanner(main), BusinessJobsTest.code("http://news.example/a?b=1"));
        assertEquals(BaseWebViewActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://news.example/a?b=1", link.getStringExtra("url"));

        Intent text = scan(scanner(main), BusinessJobsTest.code("星河 hello"));
        assertEquals(ShowTextActivity.class.getName(), text.getComponent().getClassName());
        ShowTextActivity shown = open(text);
        assertEquals("星河 hello", ((TextView) shown.findViewById(R.id.st_text)).getText().toString());
    }

    @Test
    public void trackAParcel() throws Exception {
        main("15900000106");
        LogisticsQueryActivity query = open(new Intent(RuntimeEnvironment.getApplication(), LogisticsQueryActivity.class));
        type(query, R.id.ed_deliver_no, "SF1234567");
        click(query, R.id.btn_query);
        assertEquals("请选择快递公司", ShadowToast.getTextOfLatestToast());
        click(query, R.id.layout_deliver_name);
        Intent pick = nextStarted(query);
        LogisticsListActivity companies = open(pick);
        tapItem((ListView) companies.findViewById(R.id.listView), 1);
        assertTrue(companies.isFinishing());
        shadowOf(query).receiveResult(pick, shadowOf(companies).getResultCode(), shadowOf(companies).getResultIntent());
        assertEquals("顺丰", ((TextView) query.findViewById(R.id.tv_deliver_name)).getText().toString());
        type(query, R.id.ed_deliver_no, " ");
        click(query, R.id.btn_query);
        assertEquals("快递单号不能为空", ShadowToast.getTextOfLatestToast());
        type(query, R.id.ed_deliver_no, "SF1234567");
        click(query, R.id.btn_query);
        Intent page = nextStarted(query);
        assertEquals(YunSisterWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://m.kuaidi100.com/index_all.html?type=shunfeng&postid=SF1234567", page.getStringExtra("url"));
    }

    @Test
    public void lifeServicesOpenTheirPages() throws Exception {
        main("15900000107");
        LifeServiceActivity life = open(new Intent(RuntimeEnvironment.getApplication(), LifeServiceActivity.class));
        GridView grid = (GridView) life.findViewById(R.id.gview);
        ShadowToast.reset();
        tapItem(grid, 1);
        assertEquals("正在开发中...", ShadowToast.getTextOfLatestToast());
        // the courier tile asks first; cancelling opens nothing
        tapItem(grid, 3);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.btn_cancel).performClick();
        assertTrue(!ask.isShowing());
        assertNull(shadowOf(life).getNextStartedActivity());
        tapItem(grid, 3);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals(LogisticsQueryActivity.class.getName(), nextStarted(life).getComponent().getClassName());
        tapItem(grid, 6);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertEquals("https://touch.train.qunar.com/", nextStarted(life).getStringExtra("url"));
    }

    @Test
    public void newsListOpensAnArticle() throws Exception {
        main("15900000108");
        operator("/admin/addNews", "title=" + enc("旧闻") + "&url=" + enc("http://news.example/1"));
        operator("/admin/addNews", "title=" + enc("星河上线新功能") + "&content=" + enc("摘要") + "&url="
                + enc("http://news.example/2") + "&imageurl=" + enc("http://news.example/2.png"));
        NewsActivity newsScreen = open(new Intent(RuntimeEnvironment.getApplication(), NewsActivity.class));
        final ListView list = (ListView) newsScreen.findViewById(R.id.news_listview);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() >= 2;
            }
        });
        assertEquals("星河上线新功能", shown(list, R.id.news_item_title).get(0));
        tapItem(list, 0);
        Intent article = nextStarted(newsScreen);
        assertEquals(YunSisterWebActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("http://news.example/2", article.getStringExtra("url"));
        assertEquals("星河上线新功能", article.getStringExtra("title"));
        assertEquals("摘要", article.getStringExtra("content"));
        assertEquals("http://news.example/2.png", article.getStringExtra("imgUrl"));
        assertEquals("news", article.getStringExtra("type"));
    }

    @Test
    public void gameCentreShowsGamesAndAdverts() throws Exception {
        main("15900000109");
        operator("/admin/addAd", "type=6&ad_name=ad&ad_link=" + enc("http://game.example/promo") + "&adImgUrl="
                + enc("http://game.example/promo.png"));
        operator("/admin/addGame", "category=recommend&game_name=" + enc("星河消消乐") + "&game_type=" + enc("休闲")
                + "&game_url=" + enc("http://game.example/xxl"));
        operator("/admin/addGame", "category=hot&game_name=" + enc("星河赛车") + "&game_type=" + enc("竞速")
                + "&game_url=" + enc("http://game.example/car"));
        final YunGameActivity2 games = open(new Intent(RuntimeEnvironment.getApplication(), YunGameActivity2.class));
        final GridView recommended = (GridView) games.findViewById(R.id.gv_game_recommend);
        final GridView hot = (GridView) games.findViewById(R.id.gv_game_hot);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recommended.getAdapter().getCount() == 1 && hot.getAdapter().getCount() == 1
                        && games.findViewById(R.id.rl_game_adver).getVisibility() == View.VISIBLE
                        // no banner adverts: the banner hides
                        && games.findViewById(R.id.banner).getVisibility() == View.GONE;
            }
        });
        View row = hot.getAdapter().getView(0, null, hot);
        assertEquals("星河赛车", ((TextView) row.findViewById(R.id.item_game_name)).getText().toString());
        row.findViewById(R.id.item_game_into).performClick();
        assertEquals("http://game.example/car", nextStarted(games).getStringExtra("url"));
        click(games, R.id.layout_down);
        Intent advert = nextStarted(games);
        assertEquals(YunGameLoadWebViewActivity.class.getName(), advert.getComponent().getClassName());
        assertEquals("http://game.example/promo", advert.getStringExtra("redirect"));
    }

    private static Intent opened(String extras) {
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .addCategory(RuntimeEnvironment.getApplication().getPackageName())
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "星河快讯")
                .putExtra(JPushInterface.EXTRA_ALERT, "点开看看");
        return extras == null ? push : push.putExtra(JPushInterface.EXTRA_EXTRA, extras);
    }

    /** Hands the push to the receiver the manifest declares for it, as Android does. */
    private static void deliver(Intent push) throws Exception {
        List<android.content.pm.ResolveInfo> receivers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryBroadcastReceivers(push, 0);
        assertEquals(1, receivers.size());
        ((android.content.BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance())
                .onReceive(RuntimeEnvironment.getApplication(), push);
    }

    @Test
    public void openedPushNotificationShowsItsPage() throws Exception {
        deliver(opened("{\"type\":\"url\",\"content\":\"http://news.example/push\"}"));
        Intent page = nextStarted(RuntimeEnvironment.getApplication());
        assertEquals(NewsWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://news.example/push", page.getStringExtra("link"));
        assertEquals("星河快讯", page.getStringExtra("type"));
        // other kinds of notification, and ones without a JSON payload, open nothing
        deliver(opened("{\"type\":\"2\",\"content\":\"x\"}"));
        deliver(opened("not json"));
        deliver(opened(null));
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
