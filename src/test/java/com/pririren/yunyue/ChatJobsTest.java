package com.pririren.yunyue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pririren.yunyue.chat.rong.CardMessage;
import com.pririren.yunyue.chat.rong.GifMessage;
import com.pririren.yunyue.chat.rong.VideoMessage;
import com.pririren.yunyue.chat.rong.YZXMessage;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.db.ContactDbOper;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.server.Store;
import com.pririren.yunyue.ui.AddFriendMsgActivity;
import com.pririren.yunyue.ui.ContactChooseActivity;
import com.pririren.yunyue.ui.MainActivity;
import com.pririren.yunyue.ui.MyCollectionActivity;
import com.pririren.yunyue.ui.ShortVideoActivity;
import com.pririren.yunyue.ui.UserDetailActivity;
import com.pririren.yunyue.ui.YunSisterWebActivity;
import com.pririren.yunyue.video.PlayVideoActivity;
import com.pririren.yunyue.widget.ForwardMessageDialog;
import com.pririren.yunyue.widget.ShareDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import io.rong.imkit.RongExtension;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.CommandMessage;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sending, forwarding, collecting and sharing in a private chat between two friends. */
public class ChatJobsTest extends AppTest {

    /** A chat open between two friends, and what the other one's device receives. */
    private static final class Chat {
        MainActivity main;
        Activity screen;
        Store.User me, friend;
        final List<Message> received = new CopyOnWriteArrayList<>();
    }

    private static ActivityController<? extends Activity> openChat;
    private static RongIMClient friendDevice;

    /** Closes the chat and the friend's device, so they no longer follow the IM store in later tests. */
    @After
    public void closeChat() {
        if (openChat != null) {
            openChat.pause().stop().destroy();
            openChat = null;
        }
        if (friendDevice != null) {
            friendDevice.disconnect();
            friendDevice = null;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /**
     * The friend asks me to be friends from my profile, I accept on the friend's profile, the contacts tab
     * fetches my contacts, and "initiate a message" opens our private chat.
     */
    @SuppressWarnings("unchecked")
    private static Chat chat(String myPhone, String friendPhone) throws Exception {
        register(myPhone, "secret1");
        register(friendPhone, "secret1");
        final Chat chat = new Chat();
        chat.me = user(myPhone);
        chat.friend = user(friendPhone);

        logIn(friendPhone, "secret1");
        UserDetailActivity mine = profile(chat.me.id);
        mine.findViewById(R.id.ln_activity_friend_detial_submit).performClick();
        AddFriendMsgActivity ask = open(nextStarted(mine));
        click(ask, R.id.btn_next);
        awaitToast("申请成功，等待好友同意！");

        chat.main = open(logIn(myPhone, "secret1"));
        final UserDetailActivity theirs = profile(chat.friend.id);
        theirs.findViewById(R.id.ln_activity_friend_detial_submit).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return theirs.findViewById(R.id.edit_layout).getVisibility() == View.VISIBLE;
            }
        });
        textView(root(chat.main), "通讯录").performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ContactDbOper.getInstance().getContactByUserId(chat.friend.id + "") != null;
            }
        });
        theirs.findViewById(R.id.ln_activity_friend_detial_submit).performClick();
        Intent conversation = nextStarted(theirs);
        conversation.setComponent(conversation.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        openChat = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                conversation.getComponent().getClassName()), conversation).setup();
        chat.screen = openChat.get();

        final RongIMClient device = new RongIMClient();
        friendDevice = device;
        device.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int left) {
                if (!(message.getContent() instanceof CommandMessage)) {
                    chat.received.add(message);
                }
                return false;
            }
        });
        device.connectClient(chat.friend.imToken, null);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return device.isConnected();
            }
        });
        return chat;
    }

    private static RongExtension inputBar(Activity screen) {
        return views(root(screen), RongExtension.class).get(0);
    }

    private static void plugin(Activity screen, String title) {
        for (Button b : views(inputBar(screen), Button.class)) {
            if (title.contentEquals(b.getText())) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no plugin " + title);
    }

    private static void awaitReceived(final Chat chat, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return chat.received.size() >= count;
            }
        });
    }

    /** The rows of the open conversation, as its list shows them. */
    private static List<View> rows(Activity screen) {
        idle();
        ListView list = views(root(screen), ListView.class).get(0);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    /** Picks a picture of the device's gallery (an app serving it by its address) with the picture plugin. */
    private static Uri sendPicture(Activity screen) throws Exception {
        plugin(screen, "图片");
        Intent pick = nextStarted(screen);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://com.example.gallery/pictures/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] bytes = png.toByteArray();
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(picture, new Supplier<InputStream>() {
            @Override
            public InputStream get() {
                return new ByteArrayInputStream(bytes);
            }
        });
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
        return picture;
    }

    private static void sendText(Activity screen, String text) {
        RongExtension bar = inputBar(screen);
        bar.getInputEditText().setText(text);
        for (Button b : views(bar, Button.class)) {
            if ("发送".contentEquals(b.getText())) {
                b.performClick();
            }
        }
    }

    /** Long-clicks the row and picks the action with that title from the menu. */
    private static void action(View row, String title) {
        item(row).performLongClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] items = shadowOf(menu).getItems();
        for (int i = 0; i < items.length; i++) {
            if (title.contentEquals(items[i])) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no action " + title);
    }

    private static List<String> actions(View row) {
        item(row).performLongClick();
        List<String> titles = new ArrayList<>();
        for (CharSequence c : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()) {
            titles.add(c.toString());
        }
        return titles;
    }

    /** Hands the result of the screen the chat started back to the chat, as Android would. */
    private static void returnResult(Activity chatScreen, Intent started, Activity picker) throws Exception {
        awaitFinish(picker);
        shadowOf(chatScreen).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The contact chooser's list, once my contacts are in it. */
    private static ListView contacts(ContactChooseActivity chooser) throws Exception {
        final ListView list = (ListView) chooser.findViewById(R.id.country_lvcountry);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        return list;
    }

    /** Sends the card of the friend (my only contact) with the card plugin. */
    private static void sendCard(Activity screen) throws Exception {
        plugin(screen, "名片");
        Intent started = nextStarted(screen);
        assertEquals(1, started.getIntExtra("type", 0));
        ContactChooseActivity chooser = open(started);
        contacts(chooser).performItemClick(null, 0, 0);
        returnResult(screen, started, chooser);
    }

    /** Ticks the friend in the contact chooser and presses "发送", then "发送" in the confirmation. */
    private static void chooseAndSend(ContactChooseActivity chooser) throws Exception {
        ListView list = contacts(chooser);
        list.getAdapter().getView(0, null, list).performClick();
        click(chooser, R.id.btn_next);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ForwardMessageDialog);
        confirm.findViewById(R.id.tv_send).performClick();
    }

    private static String download(String url) throws Exception {
        InputStream in = new URL(url).openStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("ISO-8859-1");
    }

    @Test
    public void sendTextAndPictureToFriend() throws Exception {
        Chat chat = chat("13500000001", "13500000002");
        sendText(chat.screen, "你好");
        awaitReceived(chat, 1);

        Uri picture = sendPicture(chat.screen);
        awaitReceived(chat, 2);

        assertEquals("你好", ((TextMessage) chat.received.get(0).getContent()).getContent());
        assertEquals("user_" + chat.me.id, chat.received.get(0).getTargetId());
        assertEquals(picture, ((ImageMessage) chat.received.get(1).getContent()).getThumUri());
        List<View> rows = rows(chat.screen);
        assertEquals(2, rows.size());
        assertNotNull(textView(rows.get(0), "你好"));
    }

    @Test
    public void sendAnimatedSticker() throws Exception {
        Chat chat = chat("13500000003", "13500000004");
        RongExtension bar = inputBar(chat.screen);
        views(bar, ImageButton.class).get(0).performClick();
        idle();
        GridView stickers = views(bar, GridView.class).get(0);
        stickers.performItemClick(stickers.getAdapter().getView(1, null, stickers), 1, 0);
        awaitReceived(chat, 1);

        assertEquals("yun_CS_02", ((GifMessage) chat.received.get(0).getContent()).getEmojiName());
        assertEquals("gif", ((GifMessage) chat.received.get(0).getContent()).getType());
        assertNotNull(rows(chat.screen).get(0).findViewById(R.id.img_gif));
    }

    /**
     * Records with the camera of the device (see installCamera): answers the capture intent by writing the file its output address names
     * (a video of 15 s with a 320x240 first frame).
     */
    private static void shootVideo(ShortVideoActivity shooter, byte[] data) throws Exception {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent capture = nextStarted(shooter);
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File dir = shooter.getExternalCacheDir() != null ? shooter.getExternalCacheDir() : shooter.getCacheDir();
        File shot = new File(dir, output.getLastPathSegment());
        FileOutputStream out = new FileOutputStream(shot);
        out.write(data);
        out.close();
        ShadowMediaMetadataRetriever.addMetadata(shot.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        ShadowMediaMetadataRetriever.addFrame(shot.getAbsolutePath(), 1, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        shadowOf(shooter).receiveResult(capture, Activity.RESULT_OK, new Intent());
    }

    /** A camera app on the device that records videos. */
    private static void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
    }

    @Test
    public void shootAndSendShortVideoThenPlayIt() throws Exception {
        Chat chat = chat("13500000005", "13500000006");
        installCamera();
        plugin(chat.screen, "拍摄");
        Intent started = nextStarted(chat.screen);
        ShortVideoActivity shooter = open(started);
        shootVideo(shooter, "video-bytes".getBytes("UTF-8"));
        returnResult(chat.screen, started, shooter);
        awaitReceived(chat, 1);

        VideoMessage video = (VideoMessage) chat.received.get(0).getContent();
        assertTrue(video.getVideoUrl().toString().startsWith(server.baseUrl() + "/files/temp/"));
        assertTrue(video.getVideoUrl().toString().endsWith("_duration15.mp4"));
        assertEquals("video-bytes", download(video.getVideoUrl().toString()));
        assertTrue(video.getImgUrl().toString().endsWith("_w320_h240.jpg"));
        View row = rows(chat.screen).get(0);
        assertEquals("00:15", ((TextView) row.findViewById(R.id.tv_video_duration)).getText().toString());
        item(row).performClick();
        Intent play = nextStarted(chat.screen);
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video.getVideoUrl().toString(), play.getStringExtra("url"));
    }

    @Test
    public void sendBusinessCardAndOpenIt() throws Exception {
        Chat chat = chat("13500000007", "13500000008");
        sendCard(chat.screen);
        awaitReceived(chat, 1);

        CardMessage card = (CardMessage) chat.received.get(0).getContent();
        assertEquals(chat.friend.id, card.getUserId());
        assertEquals(chat.friend.nickname, card.getName());
        item(rows(chat.screen).get(0)).performClick();
        Intent detail = nextStarted(chat.screen);
        assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(chat.friend.id, detail.getIntExtra("userId", 0));
        assertEquals(6, detail.getIntExtra("fromType", 0));
    }

    /** Adds an entry to my collection as the app's request model sends it. */
    private static void collect(Chat chat, int type, String text, String thumb) throws Exception {
        final boolean[] done = new boolean[1];
        BaseRequestModelImpl.getInstance().addCollect("user_" + chat.friend.id, type, text, thumb, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                done[0] = true;
            }

            @Override
            public void onError(ErrorValue errorValue) {
                throw new AssertionError(errorValue.getMessage());
            }
        });
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
    }

    /** Picks the first entry of my collection for the chat and returns the preview it shows. */
    private static Dialog pickFromCollection(Chat chat) throws Exception {
        plugin(chat.screen, "收藏");
        Intent started = nextStarted(chat.screen);
        assertTrue(started.getBooleanExtra("ischat", false));
        MyCollectionActivity collection = open(started);
        final ListView list = (ListView) collection.findViewById(R.id.activity_my_listview);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        list.performItemClick(null, 0, 0);
        returnResult(chat.screen, started, collection);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sendFromMyCollection() throws Exception {
        Chat chat = chat("13500000009", "13500000010");
        collect(chat, 0, "收藏的一句话", "");
        Dialog preview = pickFromCollection(chat);
        assertEquals("收藏的一句话", ((TextView) preview.findViewById(R.id.coll_showtext)).getText().toString());
        preview.findViewById(R.id.coll_showsend).performClick();
        awaitReceived(chat, 1);
        assertEquals("收藏的一句话", ((TextMessage) chat.received.get(0).getContent()).getContent());
    }

    @Test
    public void sendCollectedVideoPlaysTheVideo() throws Exception {
        Chat chat = chat("13500000011", "13500000012");
        collect(chat, 1, "http://videos.example/a_duration9.mp4", "http://videos.example/a_w320_h240.jpg");
        pickFromCollection(chat).findViewById(R.id.coll_showsend).performClick();
        awaitReceived(chat, 1);
        VideoMessage video = (VideoMessage) chat.received.get(0).getContent();
        assertEquals("http://videos.example/a_duration9.mp4", video.getVideoUrl().toString());
        assertEquals("http://videos.example/a_w320_h240.jpg", video.getImgUrl().toString());
        // the video in the chat is collected again as a video with its cover
        action(rows(chat.screen).get(0), "收藏");
        awaitToast("收藏成功!");
        JSONObject entry = newestCollected();
        assertEquals(1, entry.getInt("type"));
        assertEquals("http://videos.example/a_duration9.mp4", entry.getString("text"));
        assertEquals("http://videos.example/a_w320_h240.jpg", entry.getString("video_thumb"));
    }

    @Test
    public void forwardMessageToFriend() throws Exception {
        Chat chat = chat("13500000013", "13500000014");
        sendText(chat.screen, "请转发");
        awaitReceived(chat, 1);
        action(rows(chat.screen).get(0), "转发");
        Intent started = nextStarted(chat.screen);
        assertEquals(2, started.getIntExtra("type", 0));
        ContactChooseActivity chooser = open(started);
        chooseAndSend(chooser);
        awaitToast("已转发");
        awaitReceived(chat, 2);
        assertEquals("请转发", ((TextMessage) chat.received.get(1).getContent()).getContent());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void forwardWithoutContactAsksForOne() throws Exception {
        Chat chat = chat("13500000015", "13500000016");
        sendText(chat.screen, "请转发");
        action(rows(chat.screen).get(0), "转发");
        ContactChooseActivity chooser = open(nextStarted(chat.screen));
        click(chooser, R.id.btn_next);
        assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());
    }

    /** The newest entry of my collection, as the back end lists it to the app. */
    private static JSONObject newestCollected() throws Exception {
        final JSONObject[] list = new JSONObject[1];
        BaseRequestModelImpl.getInstance().getCollectList(1, new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                list[0] = data;
            }

            @Override
            public void onError(ErrorValue errorValue) {
                throw new AssertionError(errorValue.getMessage());
            }
        });
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list[0] != null;
            }
        });
        return list[0].getJSONArray("collectList").getJSONObject(0);
    }

    @Test
    public void collectMessage() throws Exception {
        Chat chat = chat("13500000017", "13500000018");
        sendText(chat.screen, "值得收藏");
        action(rows(chat.screen).get(0), "收藏");
        awaitToast("收藏成功!");
        JSONObject entry = newestCollected();
        assertEquals("值得收藏", entry.getString("text"));
        assertEquals(0, entry.getInt("type"));
    }

    @Test
    public void collectPictureKeepsItsAddress() throws Exception {
        Chat chat = chat("13500000023", "13500000024");
        Uri picture = sendPicture(chat.screen);
        awaitReceived(chat, 1);
        action(rows(chat.screen).get(0), "收藏");
        awaitToast("收藏成功!");
        JSONObject entry = newestCollected();
        assertEquals(2, entry.getInt("type"));
        assertEquals(picture.toString(), entry.getString("text"));
        assertEquals(picture.toString(), entry.getString("video_thumb"));
    }

    @Test
    public void longClickOffersForwardAndCollectOnlyWhereTheyApply() throws Exception {
        Chat chat = chat("13500000019", "13500000020");
        sendText(chat.screen, "文字");
        sendCard(chat.screen);
        awaitReceived(chat, 2);
        List<View> rows = rows(chat.screen);
        assertTrue(actions(rows.get(0)).containsAll(Arrays.asList("转发", "收藏")));
        List<String> cardActions = actions(rows.get(1));
        assertFalse(cardActions.contains("转发"));
        assertFalse(cardActions.contains("收藏"));
    }

    @Test
    public void shareNewsToFriendAndOpenTheCard() throws Exception {
        Chat chat = chat("13500000021", "13500000022");
        YunSisterWebActivity news = open(new Intent(RuntimeEnvironment.getApplication(), YunSisterWebActivity.class)
                .putExtra("type", "news").putExtra("title", "云资讯").putExtra("content", "今日新闻")
                .putExtra("imgUrl", "").putExtra("url", "http://news.example/1"));
        click(news, R.id.img_right);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog);
        share.findViewById(R.id.layout_share_yunyue).performClick();
        Intent started = nextStarted(news);
        assertTrue(started.getBooleanExtra("isShare", false));
        ContactChooseActivity chooser = open(started);
        chooseAndSend(chooser);
        awaitToast("已分享");
        awaitReceived(chat, 1);

        YZXMessage card = (YZXMessage) chat.received.get(0).getContent();
        assertEquals("云资讯", card.getTitle());
        assertEquals("http://news.example/1", card.getUrl());
        item(rows(chat.screen).get(0)).performClick();
        Intent open = nextStarted(chat.screen);
        assertEquals(YunSisterWebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://news.example/1", open.getStringExtra("url"));
    }
}
