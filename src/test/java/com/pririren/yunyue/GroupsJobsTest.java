package com.pririren.yunyue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pririren.yunyue.chat.value.GroupValue;
import com.pririren.yunyue.db.ContactDbOper;
import com.pririren.yunyue.fragment.ContactListFragment;
import com.pririren.yunyue.server.Store;
import com.pririren.yunyue.ui.AddFriendsActivity;
import com.pririren.yunyue.ui.BgSelecterActivity;
import com.pririren.yunyue.ui.BigHeadActivity;
import com.pririren.yunyue.ui.ContactChooseActivity;
import com.pririren.yunyue.ui.EditActivity;
import com.pririren.yunyue.ui.ConversationActivity;
import com.pririren.yunyue.ui.GroupDetailsActivity;
import com.pririren.yunyue.ui.GroupListActivity;
import com.pririren.yunyue.ui.GroupManageActivity;
import com.pririren.yunyue.ui.GroupMembersDetailsActivity;
import com.pririren.yunyue.ui.GroupQRcodeActivity;
import com.pririren.yunyue.ui.GroupSelectNewOwnerActivity;
import com.pririren.yunyue.ui.MainActivity;
import com.pririren.yunyue.ui.MipcaActivityCapture;
import com.pririren.yunyue.ui.NewGroupActivity;
import com.pririren.yunyue.ui.UserDetailActivity;
import com.ralnorel.bean.ImageItemT;
import com.ralnorel.ui.ImageGridActivity;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Group list, creation, details, invitations, editing, QR code, members, managers, leaving. */
public class GroupsJobsTest extends AppTest {

    private static final String PW = "secret1";

    // ---- the app and the other users ----

    /** Registers the user in the app and logs the app in as them, with the main screen (and the IM) up. */
    private static MainActivity logInToMain(String phone) throws Exception {
        register(phone, PW);
        MainActivity main = open(logIn(phone, PW));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RongIMClient.getInstance().isConnected();
            }
        });
        return main;
    }

    /** {uid, token} of a registered user, as their own app holds them. */
    private static String[] app(String phone) {
        Store.User u = server.store.userByPhone(phone);
        return new String[]{String.valueOf(u.id), u.token};
    }

    /** Another user's app: the user signs up with the back end and logs in as the app does; returns {uid, token}. */
    private static String[] otherApp(String phone, String nickname) throws Exception {
        server.store.addUser(phone, PW, nickname);
        JSONObject answer = post("/api/login", "phone", phone, "password", PW, "id", "");
        return new String[]{answer.getString("uid"), answer.getString("token")};
    }

    private static JSONObject request(String[] app, String method, Object... nameValues) throws Exception {
        JSONObject answer = call(app, method, nameValues);
        assertFalse(answer.toString(), answer.has("error"));
        return answer;
    }

    /** A request of that app to the back end, as BaseRequestModelImpl sends it (form, plus uid and token). */
    private static JSONObject call(String[] app, String method, Object... nameValues) throws Exception {
        Object[] all = new Object[nameValues.length + 4];
        all[0] = "uid";
        all[1] = app[0];
        all[2] = "token";
        all[3] = app[1];
        System.arraycopy(nameValues, 0, all, 4, nameValues.length);
        return post("/api/" + method, all);
    }

    /** Creates a group as that user and invites the given users into it; returns its id. */
    private static int group(String[] owner, String name, String... members) throws Exception {
        int id = request(owner, "createGroup", "groupName", name, "groupAbout", "", "headUrl", "", "allowAny", 0)
                .getJSONObject("group").getInt("group_id");
        if (members.length > 0) {
            request(owner, "inviteUserToGroup", "gid", id, "userIdList", Arrays.toString(members));
        }
        return id;
    }

    /** user id -> group_user_type, as the back end lists the group's members to one of them. */
    private static JSONObject roles(String[] member, int groupId) throws Exception {
        JSONArray list = request(member, "getGroupUserList", "gid", groupId).getJSONArray("groupUserList");
        JSONObject roles = new JSONObject();
        for (int i = 0; i < list.length(); i++) {
            roles.put(String.valueOf(list.getJSONObject(i).getInt("user_id")), list.getJSONObject(i).getInt("group_user_type"));
        }
        return roles;
    }

    /** The friend asks me to be friends and I accept, so the contacts tab of my app stores them. */
    private static void befriend(String[] me, String[] friend) throws Exception {
        request(me, "inviteFriend", "userId", friend[0], "fromType", 0, "reason", "");
        int applyId = request(friend, "checkRelation", "userId", me[0]).getInt("applyId");
        request(friend, "applyInvite", "applyId", applyId, "aliasName", "");
        final String id = friend[0];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ContactDbOper.getInstance().getContactByUserId(id) != null;
            }
        });
    }

    // ---- the screens ----

    /** Presses a button of the latest flyco/plain dialog by its text. */
    private static void press(String button) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        textView(dialog.getWindow().getDecorView(), button).performClick();
    }

    /** Hands the result of a screen back to the screen that started it, as Android would. */
    private static void returnResult(Activity opener, Intent started, Activity screen) throws Exception {
        awaitFinish(screen);
        shadowOf(opener).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The details screen of a group, once the back end's detail (and, for members, the members) arrived. */
    private static GroupDetailsActivity details(final int groupId) throws Exception {
        final GroupDetailsActivity screen = open(new Intent(RuntimeEnvironment.getApplication(), GroupDetailsActivity.class)
                .putExtra("groupId", groupId));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(screen, R.id.tv_title).endsWith("人)") && (text(screen, R.id.btn_bottom).equals("申请入群")
                        || screen.findViewById(R.id.btn_check_more).getVisibility() != View.VISIBLE
                        || ((GridView) screen.findViewById(R.id.gridview)).getAdapter().getCount() >= 44);
            }
        });
        return screen;
    }

    /** Picks an item of the main screen's "+" menu (on the contacts tab). */
    private static void menuItem(MainActivity main, int item) {
        textView(main.getWindow().getDecorView(), "通讯录").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.img_right).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(item).performClick();
    }

    /** Opens an EditActivity row of the details screen. */
    private static EditActivity editor(Activity details, int row) throws Exception {
        click(details, row);
        return open(nextStarted(details));
    }

    /** Types into the editor the row opened, saves, and hands the text back to the details screen. */
    private static void edit(GroupDetailsActivity details, int row, String text) throws Exception {
        click(details, row);
        Intent started = nextStarted(details);
        EditActivity editor = open(started);
        type(editor, R.id.et_edit_content, text);
        click(editor, R.id.btn_next);
        returnResult(details, started, editor);
    }

    private static ListView list(final Activity screen, int id, final int count) throws Exception {
        final ListView list = (ListView) screen.findViewById(id);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == count;
            }
        });
        return list;
    }

    /** Ticks my only friend in the contact chooser and saves. */
    private static void chooseFriend(Activity opener, Intent started) throws Exception {
        assertEquals(2, started.getIntExtra("type", 0));
        ContactChooseActivity chooser = open(started);
        ListView contacts = list(chooser, R.id.country_lvcountry, 1);
        contacts.getAdapter().getView(0, null, contacts).performClick();
        click(chooser, R.id.btn_next);
        returnResult(opener, started, chooser);
    }

    @Test
    public void listFilterAndOpenMyGroupsFromContacts() throws Exception {
        MainActivity main = logInToMain("13300000001");
        String[] me = app("13300000001");
        group(me, "星河同学会");
        int reading = group(me, "读书会");
        textView(main.getWindow().getDecorView(), "通讯录").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactListFragment) {
                ListView contacts = views(f.getView(), ListView.class).get(0);
                contacts.getAdapter().getView(0, null, contacts).findViewById(R.id.group_item).performClick();
            }
        }
        GroupListActivity groups = open(nextStarted(main));
        ListView list = list(groups, R.id.list, 4);
        list.performItemClick(null, 0, 0);
        assertNull("the search header opens nothing", shadowOf(groups).getNextStartedActivity());

        ((TextView) list.findViewById(R.id.query)).setText("dushu");
        list(groups, R.id.list, 3);
        assertEquals("读书会", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_name)).getText().toString());
        list.performItemClick(null, 2, 0);
        Intent chat = nextStarted(groups);
        assertEquals("group_" + reading, chat.getData().getQueryParameter("targetId"));
        assertEquals("读书会", chat.getData().getQueryParameter("title"));
    }

    @Test
    public void pickGroupsReturnsTheTickedOnes() throws Exception {
        logInToMain("13300000028");
        String[] me = app("13300000028");
        group(me, "星河同学会");
        int reading = group(me, "读书会");
        GroupListActivity groups = open(new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class)
                .putExtra("type", 2));
        ListView list = list(groups, R.id.list, 4);
        list.getAdapter().getView(3, null, list).performClick();
        assertEquals("确定(1)", text(groups, R.id.btn_next));
        click(groups, R.id.btn_next);
        awaitFinish(groups);
        List<?> picked = (List<?>) shadowOf(groups).getResultIntent().getSerializableExtra("selectList");
        assertEquals(1, picked.size());
        assertEquals(reading, ((GroupValue) picked.get(0)).getGroup_id());
    }

    @Test
    public void createGroupWithAvatarAfterTheFormChecks() throws Exception {
        logInToMain("13300000002");
        GroupListActivity groups = open(new Intent(RuntimeEnvironment.getApplication(), GroupListActivity.class));
        list(groups, R.id.list, 2).performItemClick(null, 1, 0);
        NewGroupActivity form = open(nextStarted(groups));

        click(form, R.id.submit_tv);
        awaitToast("群名称不能为空");
        type(form, R.id.edit_group_name, "示例品牌官方群");
        click(form, R.id.submit_tv);
        awaitToast(form.getString(R.string.Group_name_have));
        assertEquals("", text(form, R.id.edit_group_name));
        type(form, R.id.edit_group_name, "云");
        click(form, R.id.submit_tv);
        awaitToast("群名称长度不符");
        type(form, R.id.edit_group_name, "星河同学会");
        char[] long101 = new char[101];
        Arrays.fill(long101, '长');
        type(form, R.id.edit_group_introduction, new String(long101));
        assertEquals("101/100", text(form, R.id.number_tv));
        click(form, R.id.submit_tv);
        awaitToast("群简介内容过长");

        type(form, R.id.edit_group_introduction, "周末聚会");
        ((CheckBox) form.findViewById(R.id.cb_member_inviter)).setChecked(true);
        click(form, R.id.group_img);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        textView(menu.getContentView(), "从相册选择").performClick();
        Intent picker = nextStarted(form);
        ImageItemT missing = new ImageItemT();
        missing.path = new File(form.getCacheDir(), "missing.png").getPath();
        shadowOf(form).receiveResult(picker, ImageGridActivity.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImageGridActivity.EXTRA_RESULT_ITEMS, new ArrayList<>(Arrays.asList(missing))));
        click(form, R.id.submit_tv);
        awaitToast("图片上传失败");
        assertFalse(form.isFinishing());
        File picture = new File(form.getCacheDir(), "logo.png");
        FileOutputStream png = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        png.close();
        ImageItemT item = new ImageItemT();
        item.path = picture.getPath();
        shadowOf(form).receiveResult(picker, ImageGridActivity.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImageGridActivity.EXTRA_RESULT_ITEMS, new ArrayList<>(Arrays.asList(item))));
        click(form, R.id.submit_tv);
        awaitToast("创建成功！");
        awaitFinish(form);

        JSONObject created = request(app("13300000002"), "getGroupList").getJSONArray("groupList").getJSONObject(0);
        assertEquals("星河同学会", created.getString("group_name"));
        assertEquals("周末聚会", created.getString("group_about"));
        assertTrue(created.getString("group_logo"), created.getString("group_logo").startsWith(server.baseUrl()));
    }

    @Test
    public void createGroupInvitingAFriend() throws Exception {
        MainActivity main = logInToMain("13300000003");
        String[] me = app("13300000003");
        String[] friend = otherApp("13300000004", "阿友");
        befriend(me, friend);
        menuItem(main, R.id.add_pop_new_group);
        NewGroupActivity form = open(nextStarted(main));
        type(form, R.id.edit_group_name, "星河好友群");
        click(form, R.id.btn_next);
        Intent started = nextStarted(form);
        assertEquals(ContactChooseActivity.class.getName(), started.getComponent().getClassName());
        chooseFriend(form, started);
        awaitToast("创建成功！");
        awaitFinish(form);

        int groupId = request(me, "getGroupList").getJSONArray("groupList").getJSONObject(0).getInt("group_id");
        assertEquals(0, roles(friend, groupId).getInt(friend[0]));
    }

    @Test
    public void findAGroupByIdAndAskToJoin() throws Exception {
        logInToMain("13300000005");
        String[] owner = otherApp("13300000006", "群主");
        int groupId = group(owner, "星河俱乐部");
        AddFriendsActivity search = open(new Intent(RuntimeEnvironment.getApplication(), AddFriendsActivity.class));
        click(search, R.id.tv_find_group);
        type(search, R.id.activity_add_group_edt_keyword, "星河");
        click(search, R.id.btn_find);
        assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());
        type(search, R.id.activity_add_group_edt_keyword, String.valueOf(groupId));
        click(search, R.id.btn_find);
        Intent started = nextStarted(search);
        assertEquals(groupId, started.getIntExtra("groupId", 0));

        GroupDetailsActivity details = details(groupId);
        assertEquals("星河俱乐部(1人)", text(details, R.id.tv_title));
        assertEquals("申请入群", text(details, R.id.btn_bottom));
        assertEquals(View.GONE, details.findViewById(R.id.clear_all_history).getVisibility());
        click(details, R.id.btn_bottom);
        awaitToast("已申请，等待同意！");
        JSONArray owners = request(owner, "getInviteList").getJSONArray("list");
        assertEquals("GROUP_APPLY_ME", owners.getJSONObject(0).getString("type"));
        assertEquals(app("13300000005")[0], String.valueOf(owners.getJSONObject(0).getJSONObject("user").getInt("user_id")));
    }

    @Test
    public void aGroupThatIsGoneClosesItsDetails() throws Exception {
        logInToMain("13300000007");
        String[] owner = otherApp("13300000008", "群主");
        int groupId = group(owner, "临时群");
        request(owner, "dismissGroup", "gid", groupId);
        GroupDetailsActivity details = open(new Intent(RuntimeEnvironment.getApplication(), GroupDetailsActivity.class)
                .putExtra("groupId", groupId));
        awaitToast("该群不存在或已解散");
        awaitFinish(details);
    }

    @Test
    public void inviteAFriendFromTheMemberGrid() throws Exception {
        logInToMain("13300000009");
        String[] me = app("13300000009");
        String[] friend = otherApp("13300000010", "阿友");
        befriend(me, friend);
        int groupId = group(me, "星河好友群");
        GroupDetailsActivity details = details(groupId);
        GridView grid = (GridView) details.findViewById(R.id.gridview);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.iv_avatar).performClick();
        Intent started = nextStarted(details);
        assertEquals(Arrays.asList(Integer.parseInt(me[0])), started.getSerializableExtra("selectedList"));
        chooseFriend(details, started);
        awaitToast("邀请成功，等待好友同意");
        assertEquals(0, roles(me, groupId).getInt(friend[0]));
    }

    @Test
    public void ownerRenamesTheGroupAndSetsNoticeAndNickname() throws Exception {
        logInToMain("13300000011");
        String[] me = app("13300000011");
        int groupId = group(me, "星河群");
        ConversationActivity chat = open(new Intent(Intent.ACTION_VIEW, Uri.parse("rong://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/conversation/group?targetId=group_" + groupId + "&title=星河群")));
        GroupDetailsActivity details = details(groupId);

        EditActivity name = editor(details, R.id.rl_change_group_name);
        assertEquals("星河群", text(name, R.id.et_edit_content));
        name.finish();
        edit(details, R.id.rl_change_group_name, "星河新群");
        awaitToast("群名称修改成功");
        assertEquals("星河新群", text(details, R.id.tv_group_name_value));
        assertEquals("星河新群", text(chat, R.id.tv_title));
        edit(details, R.id.rl_group_notice, "周五开会");
        awaitToast("群公告设置成功");
        edit(details, R.id.rl_my_nickname_of_group, "老云");
        awaitToast("群内部昵称修改成功");
        click(details, R.id.rl_change_group_img);
        Intent avatar = nextStarted(details);
        assertEquals(BigHeadActivity.class.getName(), avatar.getComponent().getClassName());
        assertEquals(2, avatar.getIntExtra("type", 0));
        assertEquals(groupId, avatar.getIntExtra("groupId", 0));

        JSONObject group = request(me, "getGroupDetail", "gid", groupId).getJSONObject("group");
        assertEquals("星河新群", group.getString("group_name"));
        assertEquals("周五开会", group.getString("group_about"));
        assertEquals("老云", group.getJSONObject("groupUser").getString("group_nickname"));
    }

    @Test
    public void aMemberOnlyReadsNameAndNotice() throws Exception {
        logInToMain("13300000012");
        String[] me = app("13300000012");
        String[] owner = otherApp("13300000013", "群主");
        int groupId = group(owner, "星河群", me[0]);
        request(owner, "setGroupAnnouncement", "gid", groupId, "about", "不许刷屏");
        GroupDetailsActivity details = details(groupId);
        assertEquals(View.GONE, details.findViewById(R.id.rl_change_group_name).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.rl_change_group_img).getVisibility());
        assertEquals("退出群聊", text(details, R.id.btn_bottom));

        EditActivity notice = editor(details, R.id.rl_group_notice);
        assertEquals("不许刷屏", text(notice, R.id.et_edit_content));
        assertFalse(notice.findViewById(R.id.et_edit_content).isEnabled());
        click(notice, R.id.btn_next);
        assertFalse(notice.isFinishing());

    }

    @Test
    public void groupQrCodeScansToTheGroupAndSaves() throws Exception {
        MainActivity main = logInToMain("13300000014");
        int groupId = group(app("13300000014"), "星河群");
        GroupDetailsActivity details = details(groupId);
        assertEquals(groupId, scan(main, (ImageView) details.findViewById(R.id.img_group_qrcode)).getIntExtra("groupId", 0));
        click(details, R.id.rl_group_qrcode);
        Intent started = nextStarted(details);
        assertEquals(String.valueOf(groupId), started.getStringExtra("groupid"));
        GroupQRcodeActivity code = open(started);
        assertEquals("星河群", text(code, R.id.tv_nickName));
        Intent scanned = scan(main, (ImageView) code.findViewById(R.id.img_two_code));
        assertEquals(GroupDetailsActivity.class.getName(), scanned.getComponent().getClassName());
        assertEquals(groupId, scanned.getIntExtra("groupId", 0));

        click(code, R.id.img_right);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.popu_bt_save).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("图片已保存到:") && toast.endsWith("/yunyue/"));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        File saved = new File(scan.getData().getPath());
        assertEquals(new File(toast.substring("图片已保存到:".length())), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".PNG"));
        java.awt.image.BufferedImage png = javax.imageio.ImageIO.read(saved);
        int[] pixels = png.getRGB(0, 0, png.getWidth(), png.getHeight(), null, 0, png.getWidth());
        assertEquals("YYGroupID:" + groupId, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(png.getWidth(), png.getHeight(), pixels)))).getText());
    }

    /** Scans the code the view shows with the main screen's "+" menu scanner; returns the screen it opens. */
    private static Intent scan(MainActivity main, ImageView code) throws Exception {
        menuItem(main, R.id.add_pop_scan);
        MipcaActivityCapture scanner = open(nextStarted(main));
        ((ZXingView) scanner.findViewById(R.id.zxingview)).decodeQRCode(((BitmapDrawable) code.getDrawable()).getBitmap());
        return nextStarted(scanner);
    }

    @Test
    public void browseSearchAndRemoveMembersOfABigGroup() throws Exception {
        logInToMain("13300000015");
        String[] me = app("13300000015");
        String[] others = new String[45];
        for (int i = 0; i < others.length; i++) {
            others[i] = String.valueOf(server.store.addUser(String.format("133000001%02d", i), PW, i == 7 ? "阿紫" : "群友").id);
        }
        int groupId = group(me, "星河大群", others);
        GroupDetailsActivity details = details(groupId);
        assertEquals("星河大群(46人)", text(details, R.id.tv_title));
        assertEquals(44, ((GridView) details.findViewById(R.id.gridview)).getAdapter().getCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_check_more).getVisibility());

        click(details, R.id.btn_check_more);
        final GroupMembersDetailsActivity members = open(nextStarted(details));
        final GridView grid = (GridView) members.findViewById(R.id.gridview);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 46;
            }
        });
        assertEquals("群成员(46)", text(members, R.id.tv_title));
        type(members, R.id.query, "azi");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 1;
            }
        });
        click(members, R.id.search_clear);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 46;
            }
        });
        type(members, R.id.query, "阿紫");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return grid.getAdapter().getCount() == 1;
            }
        });

        grid.getAdapter().getView(0, null, grid).performClick();
        Intent started = nextStarted(members);
        assertEquals(others[7], String.valueOf(started.getIntExtra("userId", 0)));
        assertEquals(5, started.getIntExtra("fromType", 0));
        UserDetailActivity profile = open(started);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_delete).getVisibility());
        click(profile, R.id.btn_delete);
        press("确定");
        awaitToast("删除成功");
        assertFalse(roles(me, groupId).has(others[7]));
        assertEquals("星河大群(45人)", text(details, R.id.tv_title));
    }

    private static GroupSelectNewOwnerActivity manage(GroupDetailsActivity details, int row) throws Exception {
        click(details, R.id.rl_group_manage);
        GroupManageActivity menu = open(nextStarted(details));
        click(menu, row);
        return open(nextStarted(menu));
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void ownerNamesAndRevokesAManagerThenHandsOverTheGroup() throws Exception {
        logInToMain("13300000019");
        String[] me = app("13300000019");
        String[] zhang = otherApp("13300000020", "张三");
        String[] li = otherApp("13300000021", "李四");
        final int groupId = group(me, "星河群", zhang[0], li[0]);
        final GroupDetailsActivity details = details(groupId);

        GroupSelectNewOwnerActivity picker = manage(details, R.id.add_group_manager);
        assertEquals("添加管理员", text(picker, R.id.tv_title));
        ListView members = list(picker, R.id.group_listview, 2);
        assertEquals("李四", ((TextView) members.getAdapter().getView(0, null, members).findViewById(R.id.tv_name)).getText().toString());
        members.performItemClick(null, 1, 0);
        confirm();
        awaitToast("添加管理员成功");
        awaitFinish(picker);
        assertEquals(1, roles(me, groupId).getInt(zhang[0]));

        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return com.pririren.yunyue.db.GroupUserDbOper.getInstance().getGroupManagerList(groupId).size() == 1;
            }
        });
        picker = manage(details, R.id.add_group_manager);
        members = list(picker, R.id.group_listview, 2);
        ListView managers = (ListView) members.findViewById(R.id.list_manager);
        assertEquals(1, managers.getAdapter().getCount());
        managers.performItemClick(null, 0, 0);
        confirm();
        awaitToast("删除管理员成功");
        assertEquals(0, roles(me, groupId).getInt(zhang[0]));

        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return com.pririren.yunyue.db.GroupUserDbOper.getInstance().getGroupManagerList(groupId).isEmpty();
            }
        });
        picker = manage(details, R.id.change_group_owner);
        assertEquals("选择新群主", text(picker, R.id.tv_title));
        members = list(picker, R.id.group_listview, 2);
        members.performItemClick(null, 0, 0);
        confirm();
        awaitToast("群主转让成功");
        assertEquals(2, roles(me, groupId).getInt(li[0]));
        assertEquals(0, roles(me, groupId).getInt(me[0]));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(details, R.id.btn_bottom).equals("退出群聊");
            }
        });
        assertEquals(View.GONE, details.findViewById(R.id.rl_group_manage).getVisibility());
    }

    @Test
    public void aManagerRemovesMembersButNotTheOwner() throws Exception {
        logInToMain("13300000022");
        String[] me = app("13300000022");
        String[] owner = otherApp("13300000023", "群主");
        String[] member = otherApp("13300000024", "群友");
        int groupId = group(owner, "星河群", me[0], member[0]);
        request(owner, "setGroupManager", "groupId", groupId, "userId", me[0]);
        GroupDetailsActivity details = details(groupId);
        assertEquals(View.GONE, details.findViewById(R.id.rl_group_manage).getVisibility());
        GridView grid = (GridView) details.findViewById(R.id.gridview);
        assertEquals(4, grid.getAdapter().getCount());

        grid.getAdapter().getView(0, null, grid).performClick();
        UserDetailActivity profile = open(nextStarted(details));
        assertEquals(owner[0], String.valueOf(profile.getIntent().getIntExtra("userId", 0)));
        click(profile, R.id.btn_delete);
        press("确定");
        awaitToast("不能移除群主或其他管理员");

        grid.getAdapter().getView(2, null, grid).performClick();
        profile = open(nextStarted(details));
        assertEquals(member[0], String.valueOf(profile.getIntent().getIntExtra("userId", 0)));
        click(profile, R.id.btn_delete);
        press("确定");
        awaitToast("删除成功");
        assertFalse(roles(owner, groupId).has(member[0]));
    }

    @Test
    public void memberPinsMutesClearsAndQuits() throws Exception {
        logInToMain("13300000025");
        String[] me = app("13300000025");
        String[] owner = otherApp("13300000026", "群主");
        int groupId = group(owner, "星河群", me[0]);
        final String target = "group_" + groupId;
        RongIMClient.getInstance().sendMessage(io.rong.imlib.model.Message.obtain(target, Conversation.ConversationType.GROUP,
                TextMessage.obtain("大家好")), "", "", null);
        GroupDetailsActivity details = details(groupId);

        click(details, R.id.layout_to_top);
        click(details, R.id.rl_switch_block_groupmsg);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Conversation c = RongIMClient.getInstance().getConversation(Conversation.ConversationType.GROUP, target);
                return c.isTop() && c.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
            }
        });
        click(details, R.id.clear_all_history);
        awaitToast("清除成功");
        assertEquals(0, RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP, target).size());

        click(details, R.id.bg_of_group);
        Intent bg = nextStarted(details);
        assertEquals(BgSelecterActivity.class.getName(), bg.getComponent().getClassName());
        assertEquals(groupId, bg.getIntExtra("groupId", 0));

        click(details, R.id.btn_bottom);
        assertNotNull(textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出后，将收不到此群消息"));
        press("确定");
        awaitFinish(details);
        assertFalse(roles(owner, groupId).has(me[0]));
    }

    @Test
    public void ownerDismissesTheGroup() throws Exception {
        logInToMain("13300000027");
        String[] me = app("13300000027");
        int groupId = group(me, "星河群");
        GroupDetailsActivity details = details(groupId);
        assertEquals("解散群聊", text(details, R.id.btn_bottom));
        click(details, R.id.btn_bottom);
        assertNotNull(textView(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "退出后，此群将被解散"));
        press("确定");
        awaitToast("该群已解散");
        awaitFinish(details);
        assertEquals("该群不存在或已解散", call(me, "getGroupDetail", "gid", groupId).getString("message"));
        assertNull(com.pririren.yunyue.db.GroupDbOper.getInstance().getGroupById(groupId));
    }
}
