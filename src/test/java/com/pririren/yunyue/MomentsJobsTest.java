package com.pririren.yunyue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.fragment.FriendsFragment;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.newvalue.YunLianSheValue;
import com.pririren.yunyue.ui.AddFriendMsgActivity;
import com.pririren.yunyue.ui.AddPostActivity;
import com.pririren.yunyue.ui.AddPostRewardActivity;
import com.pririren.yunyue.ui.AddPostSelectActivity;
import com.pririren.yunyue.ui.AddPostVideoActivity;
import com.pririren.yunyue.ui.CommentDetailsActivity;
import com.pririren.yunyue.ui.CommunityRewardListActivity;
import com.pririren.yunyue.ui.EidtImageViewActivity;
import com.pririren.yunyue.ui.FriendsCommentMsgActivity;
import com.pririren.yunyue.ui.FriendsPermissionActivity;
import com.pririren.yunyue.ui.MainActivity;
import com.pririren.yunyue.ui.Post_MyNewPost;
import com.pririren.yunyue.ui.ResetPayPswActivity;
import com.pririren.yunyue.ui.UserDetailActivity;
import com.pririren.yunyue.ui.YunSisterWebActivity;
import com.pririren.yunyue.video.AddVideoActivity;
import com.pririren.yunyue.video.PlayVideoActivity;
import com.pririren.yunyue.widget.PasswordInputView;
import com.ralnorel.bean.ImageItemT;
import com.ralnorel.ui.ImageGridActivity;

import io.rong.imkit.RongIM;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The moments (云联社) feed, posting, forwarding, likes, comments, rewards and who sees what. */
public class MomentsJobsTest extends AppTest {

    private static final String PAY = "123456";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private static MainActivity main(String phone) throws Exception {
        return open(logIn(phone, "secret1"));
    }

    /** The moments tab of the main screen. */
    private static FriendsFragment moments(MainActivity main) {
        textView(main.getWindow().getDecorView(), "云联社").performClick();
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FriendsFragment) {
                return (FriendsFragment) f;
            }
        }
        throw new AssertionError("no moments tab");
    }

    /** Waits until the list shows this many posts and the first one has this text. */
    private static ListView awaitPosts(View root, final int count, final String firstText) throws Exception {
        final ListView list = (ListView) root.findViewById(R.id.lv_posts);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count && (count == 0
                        || firstText.equals(text(row(list, 0), R.id.tv_post_content)));
            }
        });
        return list;
    }

    /** Waits until the newest post of a feed (shared by all users of the run) has this text. */
    private static ListView feedTop(View root, final String text) throws Exception {
        final ListView list = (ListView) root.findViewById(R.id.lv_posts);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0
                        && text.equals(text(row(list, 0), R.id.tv_post_content));
            }
        });
        return list;
    }

    /** The post right below the newest one is not this one (it would be there if it were seen). */
    private static void assertNotSecond(ListView list, String text) {
        assertTrue(list.getAdapter().getCount() < 2 || !text.equals(text(row(list, 1), R.id.tv_post_content)));
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Publishes a text post (and pictures) as the logged-in user through the posting screen. */
    private static void publish(String text, boolean friendsOnly, File... pictures) throws Exception {
        AddPostActivity add = open(new Intent(app(), AddPostActivity.class));
        publish(add, text, friendsOnly, pictures);
    }

    private static void publish(AddPostActivity add, String text, boolean friendsOnly, File... pictures) throws Exception {
        if (pictures.length > 0) {
            ((GridView) add.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
            PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            sheet.getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
            Intent pick = nextStarted(add);
            assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
            ArrayList<ImageItemT> items = new ArrayList<>();
            for (File f : pictures) {
                ImageItemT item = new ImageItemT();
                item.path = f.getAbsolutePath();
                item.mimeType = "image/png";
                items.add(item);
            }
            shadowOf(add).receiveResult(pick, ImageGridActivity.RESULT_CODE_ITEMS, new Intent().putExtra(ImageGridActivity.EXTRA_RESULT_ITEMS, items));
        }
        if (friendsOnly) {
            click(add, R.id.tv_range);
            Intent range = nextStarted(add);
            AddPostSelectActivity select = open(range);
            click(select, R.id.layout_all_friends);
            shadowOf(add).receiveResult(range, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
            assertEquals("所有好友", text(add.getWindow().getDecorView(), R.id.tv_range));
        }
        type(add, R.id.et_post_content, text);
        ShadowToast.reset();
        click(add, R.id.btn_next);
        awaitToast("发布成功");
        assertTrue(add.isFinishing());
    }

    private static File picture(String name) throws Exception {
        File f = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            ImageIO.write(new java.awt.image.BufferedImage(8, 8, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", out);
        }
        return f;
    }

    /** A user who has posted this text; returns after logging in as the viewer. */
    private static void postBy(String author, String text, boolean friendsOnly) throws Exception {
        logIn(author, "secret1");
        publish(text, friendsOnly);
    }

    /** The one asks the other to be friends from the other's profile and the other accepts. */
    private static void befriend(String phone, String otherPhone) throws Exception {
        logIn(otherPhone, "secret1");
        UserDetailActivity mine = profile(user(phone).id);
        mine.findViewById(R.id.ln_activity_friend_detial_submit).performClick();
        AddFriendMsgActivity ask = open(nextStarted(mine));
        click(ask, R.id.btn_next);
        awaitToast("申请成功，等待好友同意！");
        logIn(phone, "secret1");
        final UserDetailActivity theirs = profile(user(otherPhone).id);
        theirs.findViewById(R.id.ln_activity_friend_detial_submit).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return theirs.findViewById(R.id.edit_layout).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** Refreshes the moments tab as a pull-down would. */
    private static void pull(FriendsFragment feed) {
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) feed.getView().findViewById(R.id.refreshLayout)).autoRefresh();
    }

    /** Puts money in the logged-in user's wallet: an Alipay recharge order, paid by the provider's notice. */
    private static void topUp(String money) throws Exception {
        final String[] order = new String[1];
        BaseRequestModelImpl.getInstance().recharge(money, "/api/account/alipay-recharge", new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                order[0] = data.optString("order_id");
            }

            @Override
            public void onError(ErrorValue errorV) {
                order[0] = "";
            }
        });
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order[0] != null;
            }
        });
        new URL(server.baseUrl() + "/pay/notify?order_id=" + order[0]).openStream().close();
    }

    /** Rewards the first post of a list with the reward dialog and the pay password dialog. */
    private static void reward(ListView list, String amount, String password) {
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.img_reward).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_to_cost)).setText(amount);
        dialog.findViewById(R.id.btn_reward).performClick();
        if (password != null) {
            ((PasswordInputView) ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView)).setText(password);
        }
    }

    @Test
    public void feedShowsPostsNewestFirstAndOpensTheirLinks() throws Exception {
        register("13200000001", "secret1");
        register("13200000002", "secret1");
        postBy("13200000001", "第一条", false);
        publish("看看 http://example.com/a", false);
        FriendsFragment feed = moments(main("13200000002"));
        ListView list = feedTop(feed.getView(), "看看 http://example.com/a");
        View row = row(list, 0);
        assertEquals(user("13200000001").nickname, text(row, R.id.txt_nick_name));
        assertEquals("第一条", text(row(list, 1), R.id.tv_post_content));

        row.findViewById(R.id.tv_post_content).performClick();
        Intent web = nextStarted(feed.getActivity());
        assertEquals(YunSisterWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://example.com/a", web.getStringExtra("url"));

        row.findViewById(R.id.tv_post_content).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_copy).performClick();
        ClipboardManager clip = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("看看 http://example.com/a", clip.getText().toString());
    }

    @Test
    public void publishPicturesFromTheFeedForFriendsOnly() throws Exception {
        register("13200000003", "secret1");
        register("13200000004", "secret1");
        register("13200000005", "secret1");
        befriend("13200000003", "13200000004");
        FriendsFragment feed = moments(main("13200000003"));
        feed.getView().findViewById(R.id.img_right).performClick();
        Intent add = nextStarted(feed.getActivity());
        assertEquals(AddPostActivity.class.getName(), add.getComponent().getClassName());
        publish(open(add), "朋友们好", true, picture("m2.png"));
        pull(feed);
        ListView list = feedTop(feed.getView(), "朋友们好");
        GridView pictures = (GridView) row(list, 0).findViewById(R.id.gv_image);
        assertEquals(1, pictures.getAdapter().getCount());
        publish("大家好", false);

        list = feedTop(moments(main("13200000004")).getView(), "大家好");
        assertEquals("朋友们好", text(row(list, 1), R.id.tv_post_content));
        // the friend sees the picture in the author's profile, after the row's label
        View posts = profile(user("13200000003").id).findViewById(R.id.ln_activity_friends_lin);
        assertNotEquals(R.mipmap.icon_no_photos, shadowOf(((android.widget.ImageView) ((android.view.ViewGroup) posts)
                .getChildAt(1)).getDrawable()).getCreatedFromResId());
        list = feedTop(moments(main("13200000005")).getView(), "大家好");
        assertNotSecond(list, "朋友们好");
    }

    @Test
    public void emptyPostIsRefusedAndLeavingAsksFirst() throws Exception {
        register("13200000006", "secret1");
        logIn("13200000006", "secret1");
        AddPostActivity add = open(new Intent(app(), AddPostActivity.class));
        click(add, R.id.btn_next);
        assertEquals("写点什么吧...", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        add.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(textView(ask.getWindow().getDecorView(), "确定要放弃此次编辑?"));
        textView(ask.getWindow().getDecorView(), "确定").performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void forwardAPostIntoMoments() throws Exception {
        register("13200000007", "secret1");
        register("13200000008", "secret1");
        postBy("13200000007", "原帖", false);
        FriendsFragment feed = moments(main("13200000008"));
        ListView list = feedTop(feed.getView(), "原帖");
        row(list, 0).findViewById(R.id.img_share).performClick();
        Intent forward = nextStarted(feed.getActivity());
        assertEquals(AddPostRewardActivity.class.getName(), forward.getComponent().getClassName());
        AddPostRewardActivity screen = open(forward);
        assertEquals(user("13200000007").nickname + "：原帖", text(screen.getWindow().getDecorView(), R.id.tv_post_content));
        click(screen, R.id.tv_range);
        Intent range = nextStarted(screen);
        AddPostSelectActivity select = open(range);
        click(select, R.id.layout_all_members);
        shadowOf(screen).receiveResult(range, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("所有人", text(screen.getWindow().getDecorView(), R.id.tv_range));
        type(screen, R.id.et_post_reason, "值得一看");
        ShadowToast.reset();
        click(screen, R.id.btn_next);
        awaitToast("发布成功");
        pull(feed);
        final ListView rows = list;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "值得一看".equals(text(row(rows, 0), R.id.tv_post_reason));
            }
        });
        View row = row(list, 0);
        assertEquals(user("13200000008").nickname, text(row, R.id.txt_nick_name));
        assertEquals("原帖", text(row, R.id.tv_post_content));
        assertEquals(user("13200000007").nickname + "：", text(row, R.id.tv_post_nick_name));

        // forwarding the forward points at the same original post
        row.findViewById(R.id.img_share).performClick();
        forward = nextStarted(feed.getActivity());
        assertEquals(String.valueOf(user("13200000007").id), forward.getStringExtra("community_forward_userid"));
    }

    @Test
    public void likeCommentReplyAndDeleteMyComment() throws Exception {
        register("13200000009", "secret1");
        register("13200000010", "secret1");
        postBy("13200000009", "求点赞", false);
        FriendsFragment feed = moments(main("13200000010"));
        ListView list = feedTop(feed.getView(), "求点赞");
        row(list, 0).findViewById(R.id.img_Likes).performClick();
        awaitLiked(list, 1);

        row(list, 0).findViewById(R.id.img_commit).performClick();
        View bar = feed.getView().findViewById(R.id.ll_comment);
        assertEquals(View.VISIBLE, bar.getVisibility());
        ShadowToast.reset();
        feed.getView().findViewById(R.id.btn_comment).performClick();
        assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());
        ((EditText) feed.getView().findViewById(R.id.dt_comment)).setText("沙发");
        ShadowToast.reset();
        feed.getView().findViewById(R.id.btn_comment).performClick();
        awaitToast("发送评论成功");

        // the author replies to it
        FriendsFragment authorFeed = moments(main("13200000009"));
        ListView authorList = feedTop(authorFeed.getView(), "求点赞");
        assertEquals(1, ((ListView) row(authorList, 0).findViewById(R.id.lv_commit)).getAdapter().getCount());
        ListView comments = (ListView) row(authorList, 0).findViewById(R.id.lv_commit);
        comments.performItemClick(null, 0, 0);
        ((EditText) authorFeed.getView().findViewById(R.id.dt_comment)).setText("谢谢");
        ShadowToast.reset();
        authorFeed.getView().findViewById(R.id.btn_comment).performClick();
        awaitToast("发送评论成功");

        // the liker takes back the like and deletes the comment
        feed = moments(main("13200000010"));
        list = feedTop(feed.getView(), "求点赞");
        assertEquals(2, ((ListView) row(list, 0).findViewById(R.id.lv_commit)).getAdapter().getCount());
        row(list, 0).findViewById(R.id.img_Likes).performClick();
        awaitLiked(list, 0);
        ((ListView) row(list, 0).findViewById(R.id.lv_commit)).performItemClick(null, 0, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(textView(confirm.getWindow().getDecorView(), "确定要删除此评论吗?"));
        ShadowToast.reset();
        textView(confirm.getWindow().getDecorView(), "确定").performClick();
        awaitToast("删除评论成功");
        pull(feed);
        list = feedTop(feed.getView(), "求点赞");
        final ListView rows = list;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ListView) row(rows, 0).findViewById(R.id.lv_commit)).getAdapter().getCount() == 1;
            }
        });
    }

    private static void awaitLiked(final ListView list, final int likes) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return row(list, 0).findViewById(R.id.like_ll).getVisibility() == (likes > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Test
    public void editAPictureWithAFilterBeforePosting() throws Exception {
        register("13200000019", "secret1");
        logIn("13200000019", "secret1");
        final AddPostActivity add = open(new Intent(app(), AddPostActivity.class));
        File original = picture("m3.png");
        ((GridView) add.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = nextStarted(add);
        ArrayList<ImageItemT> items = new ArrayList<>();
        ImageItemT item = new ImageItemT();
        item.path = original.getAbsolutePath();
        items.add(item);
        shadowOf(add).receiveResult(pick, ImageGridActivity.RESULT_CODE_ITEMS, new Intent().putExtra(ImageGridActivity.EXTRA_RESULT_ITEMS, items));

        ((GridView) add.findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        Intent edit = nextStarted(add);
        assertEquals(EidtImageViewActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(original.getAbsolutePath(), edit.getStringExtra("filePath"));
        final EidtImageViewActivity editor = open(edit);
        final GridView filters = (GridView) editor.findViewById(R.id.gridv_sticker_type);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return editor.mainBitmap != null && filters.getAdapter() != null;
            }
        });
        filters.performItemClick(null, 1, 1);
        final Dialog working = ShadowDialog.getLatestDialog();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !working.isShowing();
            }
        });
        editor.findViewById(R.id.btn_next).performClick();
        awaitFinish(editor);
        String edited = shadowOf(editor).getResultIntent().getStringExtra("filePath");
        assertEquals(edit.getStringExtra(EidtImageViewActivity.EXTRA_OUTPUT), edited);
        assertTrue(new File(edited).length() > 0);
        shadowOf(add).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        type(add, R.id.et_post_content, "滤镜");
        click(add, R.id.btn_next);
        awaitToast("发布成功");
        FriendsFragment feed = moments(main("13200000019"));
        ListView list = feedTop(feed.getView(), "滤镜");
        assertEquals(1, ((GridView) row(list, 0).findViewById(R.id.gv_image)).getAdapter().getCount());
    }

    @Test
    public void rewardAPostFromTheWallet() throws Exception {
        register("13200000011", "secret1");
        register("13200000012", "secret1");
        postBy("13200000011", "打赏我", false);
        FriendsFragment feed = moments(meTabWithPayPassword("13200000012", PAY));
        topUp("10");
        ListView list = feedTop(feed.getView(), "打赏我");
        reward(list, "1.50", PAY);
        awaitToast("打赏成功");
        pull(feed);
        final ListView rows = list;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(row(rows, 0), R.id.tv_reward).equals("我 打赏了 1.50元 的红包");
            }
        });
        row(list, 0).findViewById(R.id.layout_reward).performClick();
        CommunityRewardListActivity rewards = open(nextStarted(feed.getActivity()));
        ListView rewardList = (ListView) rewards.findViewById(R.id.reward_list);
        assertEquals("1.50元", text(rewardList.getAdapter().getView(0, null, rewardList), R.id.reward_community_money));

        // 8.50 is left
        reward(list, "9", PAY);
        awaitToast("余额不足");
        reward(list, "8.50", PAY);
        awaitToast("打赏成功");
    }

    @Test
    public void rewardChecksTheAmountAndThePayPassword() throws Exception {
        register("13200000013", "secret1");
        register("13200000014", "secret1");
        postBy("13200000013", "金额检查", false);
        FriendsFragment feed = moments(meTabWithPayPassword("13200000014", PAY));
        topUp("5");
        ListView list = feedTop(feed.getView(), "金额检查");
        reward(list, "", null);
        assertEquals("打赏金额不能为空！", ShadowToast.getTextOfLatestToast());
        reward(list, "0", null);
        assertEquals("打赏金额无效！", ShadowToast.getTextOfLatestToast());
        reward(list, "1", "654321");
        awaitToast("支付密码错误");
    }

    @Test
    public void rewardWithoutAPayPasswordOffersToSetOne() throws Exception {
        register("13200000015", "secret1");
        register("13200000016", "secret1");
        postBy("13200000015", "没有支付密码", false);
        MainActivity main = main("13200000016");
        FriendsFragment feed = moments(main);
        ListView list = feedTop(feed.getView(), "没有支付密码");
        reward(list, "1", null);
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否立即设置支付密码？", shadowOf(ask).getMessage().toString());
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ResetPayPswActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void ignoreAFriendsMomentsAndHideMineFromHim() throws Exception {
        register("13200000017", "secret1");
        register("13200000018", "secret1");
        befriend("13200000017", "13200000018");
        publish("只给朋友看", true);
        MainActivity main = main("13200000018");
        FriendsFragment feed = moments(main);
        ListView list = feedTop(feed.getView(), "只给朋友看");
        row(list, 0).findViewById(R.id.imageView1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_setting).performClick();
        Intent settings = nextStarted(main);
        assertEquals(user("13200000017").id, settings.getIntExtra("user_id", 0));
        FriendsPermissionActivity permission = open(settings);
        ShadowToast.reset();
        click(permission, R.id.btn_set_me_look_at_other);
        awaitToast("设置成功");
        publish("我自己的", false);
        pull(feed);
        list = feedTop(feed.getView(), "我自己的");
        assertNotSecond(list, "只给朋友看");
        // still shown on the friend's own page
        Post_MyNewPost his = open(new Intent(app(), Post_MyNewPost.class).putExtra("searchUid", user("13200000017").id));
        awaitPosts(his.getWindow().getDecorView(), 1, "只给朋友看");

        logIn("13200000017", "secret1");
        FriendsPermissionActivity mine = open(new Intent(app(), FriendsPermissionActivity.class)
                .putExtra("user_id", user("13200000018").id));
        ShadowToast.reset();
        click(mine, R.id.btn_set_other_look_at_me);
        awaitToast("设置成功");
        logIn("13200000018", "secret1");
        his = open(new Intent(app(), Post_MyNewPost.class).putExtra("searchUid", user("13200000017").id));
        final View empty = his.findViewById(R.id.ff_relnodata);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return empty.getVisibility() == View.VISIBLE;
            }
        });
    }

    @Test
    public void myPostsCommentMessagesReplyAndDeleting() throws Exception {
        register("13200000020", "secret1");
        register("13200000021", "secret1");
        postBy("13200000020", "我的帖子内容", false);
        comment(moments(main("13200000021")), "我的帖子内容", "评论一下");

        logIn("13200000020", "secret1");
        UserDetailActivity me = open(new Intent(app(), UserDetailActivity.class).putExtra("userId", user("13200000020").id));
        me.findViewById(R.id.ln_activity_friends_lin).performClick();
        final Post_MyNewPost posts = open(nextStarted(me));
        View root = posts.getWindow().getDecorView();
        assertNotNull(textView(root, "我的帖子"));
        ListView list = awaitPosts(root, 1, "我的帖子内容");

        posts.findViewById(R.id.img_right).performClick();
        final FriendsCommentMsgActivity messages = open(nextStarted(posts));
        final ListView msgList = (ListView) messages.findViewById(R.id.lv_friends_comment_msg);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return msgList.getAdapter().getCount() == 1;
            }
        });
        View msg = msgList.getAdapter().getView(0, null, msgList);
        assertEquals("评论一下", text(msg, R.id.tv_comment_content));
        msg.findViewById(R.id.btn_apply).performClick();
        type(messages, R.id.dt_comment, "谢谢评论");
        ShadowToast.reset();
        click(messages, R.id.btn_comment);
        awaitToast("回复成功!");
        msgList.performItemClick(null, 0, 0);
        Intent detail = nextStarted(messages);
        assertEquals(CommentDetailsActivity.class.getName(), detail.getComponent().getClassName());

        pull(posts);
        final ListView rows = list;
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return comments(rows) == 2;
            }
        });
        ((ListView) row(list, 0).findViewById(R.id.lv_commit)).performItemClick(null, 1, 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ShadowToast.reset();
        textView(confirm.getWindow().getDecorView(), "确定").performClick();
        awaitToast("删除评论成功");
        pull(posts);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return comments(rows) == 1;
            }
        });

        row(list, 0).findViewById(R.id.img_delete).performClick();
        confirm = ShadowDialog.getLatestDialog();
        assertNotNull(textView(confirm.getWindow().getDecorView(), "确定要删除此贴吗?"));
        ShadowToast.reset();
        textView(confirm.getWindow().getDecorView(), "确定").performClick();
        awaitToast("帖子删除成功");
        pull(posts);
        awaitPosts(root, 0, "");
    }

    /** Comments from the feed's comment box on its newest post, which has this text. */
    private static void comment(FriendsFragment feed, String post, String text) throws Exception {
        row(feedTop(feed.getView(), post), 0).findViewById(R.id.img_commit).performClick();
        ((EditText) feed.getView().findViewById(R.id.dt_comment)).setText(text);
        ShadowToast.reset();
        feed.getView().findViewById(R.id.btn_comment).performClick();
        awaitToast("发送评论成功");
    }

    private static int comments(ListView list) {
        return list.getAdapter().getCount() == 0 ? -1
                : ((ListView) row(list, 0).findViewById(R.id.lv_commit)).getAdapter().getCount();
    }

    private static void pull(Activity screen) {
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoRefresh();
    }

    @Test
    public void momentsNotificationOpensThePostAndRefreshesTheFeed() throws Exception {
        register("13200000022", "secret1");
        register("13200000023", "secret1");
        postBy("13200000022", "通知里的帖子", false);
        FriendsFragment feed = moments(main("13200000022"));
        int id = ((YunLianSheValue) feedTop(feed.getView(), "通知里的帖子").getAdapter().getItem(0)).getCommunity_id();

        // comments of another user (the author hears of those made while his moments notices are on), then a post
        FriendsFragment theirs = moments(main("13200000023"));
        user("13200000022").flags.put("push", 0);
        comment(theirs, "通知里的帖子", "不通知");
        user("13200000022").flags.put("push", 1);
        comment(theirs, "通知里的帖子", "评论一下");
        publish("第二条", false);

        // the notice in the author's chat refreshes his feed and opens the post
        MainActivity main = main("13200000022");
        feedTop(feed.getView(), "第二条");
        RongIM.getInstance().startPrivateChat(main, "SYSTEM", "系统消息");
        Activity chat = open(nextStarted(main));
        ListView rows = views(chat.getWindow().getDecorView(), ListView.class).get(0);
        assertEquals(1, rows.getAdapter().getCount());
        assertNotNull(textView(row(rows, 0), "小云评论了你的动态：评论一下"));
        for (View v : views(row(rows, 0), View.class)) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                break;
            }
        }
        Intent open = nextStarted(chat);
        assertEquals(String.valueOf(id), open.getStringExtra("community_id"));
        ListView one = awaitPosts(open(open).getWindow().getDecorView(), 1, "通知里的帖子");
        row(one, 0).findViewById(R.id.img_Likes).performClick();
        awaitLiked(one, 1);
    }

    @Test
    public void postOfAStrangerForFriendsOnlyCannotBeOpened() throws Exception {
        register("13200000024", "secret1");
        register("13200000025", "secret1");
        postBy("13200000024", "陌生人看不到", true);
        MainActivity main = main("13200000024");
        ListView list = feedTop(moments(main).getView(), "陌生人看不到");
        int id = ((YunLianSheValue) list.getAdapter().getItem(0)).getCommunity_id();
        logIn("13200000025", "secret1");
        ShadowToast.reset();
        open(new Intent(app(), CommentDetailsActivity.class).putExtra("community_id", String.valueOf(id)));
        awaitToast("动态不存在或已删除");
    }

    // ---- the recorder (nothing in the app starts it) ----

    @Test
    public void recordAVideoPostItAndAnotherUserPlaysIt() throws Exception {
        register("13200000026", "secret1");
        register("13200000027", "secret1");
        logIn("13200000026", "secret1");
        AddVideoActivity recorder = open(new Intent(app(), AddVideoActivity.class));
        recorder.surfaceCreated(((SurfaceView) recorder.findViewById(R.id.capture_surfaceview)).getHolder());
        click(recorder, R.id.ib_stop);
        click(recorder, R.id.ib_stop);
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.capture_imagebutton_showfiles).getVisibility());
        click(recorder, R.id.capture_imagebutton_showfiles);
        Intent next = nextStarted(recorder);
        assertEquals(AddPostVideoActivity.class.getName(), next.getComponent().getClassName());
        // What the device's recorder would have written: a clip with a 320x240 first frame.
        String path = next.getStringExtra("videoUrl");
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write("video-bytes".getBytes(StandardCharsets.UTF_8));
        }
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        AddPostVideoActivity add = open(next);
        type(add, R.id.et_post_content, "录的视频");
        click(add, R.id.btn_next);
        awaitToast("发布成功");

        FriendsFragment feed = moments(main("13200000027"));
        View row = row(feedTop(feed.getView(), "录的视频"), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.lnl_bigImg).getVisibility());
        row.findViewById(R.id.lnl_bigImg).performClick();
        Intent play = nextStarted(feed.getActivity());
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        String url = play.getStringExtra("url");
        assertTrue(url.endsWith("_w320_h240.mp4"));
        assertEquals("video-bytes", new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8));
        assertNotNull(ImageIO.read(new URL(url.replace(".mp4", ".jpg"))));
    }
}
