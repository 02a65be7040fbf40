package com.pririren.yunyue;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pririren.yunyue.chat.value.ContactValue;
import com.pririren.yunyue.db.ContactDbOper;
import com.pririren.yunyue.fragment.ContactListFragment;
import com.pririren.yunyue.server.Store;
import com.pririren.yunyue.ui.AddFriendMsgActivity;
import com.pririren.yunyue.ui.AddFriendsActivity;
import com.pririren.yunyue.ui.AddressBookSearchActivity;
import com.pririren.yunyue.ui.ComplainActivity;
import com.pririren.yunyue.ui.ComplainToSeverActivity;
import com.pririren.yunyue.ui.ContactChooseActivity;
import com.pririren.yunyue.ui.FriendsPermissionActivity;
import com.pririren.yunyue.ui.LabelActivity;
import com.pririren.yunyue.ui.LnFriendRemarksActivity;
import com.pririren.yunyue.ui.MainActivity;
import com.pririren.yunyue.ui.NewFriendsMsgActivity;
import com.pririren.yunyue.ui.PhoneContactActivity;
import com.pririren.yunyue.ui.RegisterActivity;
import com.pririren.yunyue.ui.SaveLabelActivity;
import com.pririren.yunyue.ui.SeachFriendsActivity;
import com.pririren.yunyue.ui.UserDetailActivity;
import com.pririren.yunyue.widget.SideBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts, friend requests, a friend's profile and its actions, the phone book, labels. */
public class ContactsJobsTest extends AppTest {

    private static final String PW = "secret1";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Registers through the register screen with a nickname of its own. */
    private static Store.User registerAs(String phone, String nickname) throws Exception {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(screen, R.id.nickname, nickname);
        String code = requestCode(screen, R.id.username, phone, R.id.em_activity_register_code);
        type(screen, R.id.em_activity_register_edt_code, code);
        type(screen, R.id.password, PW);
        click(screen, R.id.btn_register);
        awaitToast("注册成功");
        return user(phone);
    }

    /** The logged-in user asks for friendship on the profile of "to" with the given message. */
    private static void ask(Store.User to, String message) throws Exception {
        UserDetailActivity detail = profile(to.id);
        detail.findViewById(R.id.ln_activity_friend_detial_submit).performClick();
        AddFriendMsgActivity ask = open(nextStarted(detail));
        if (message != null) {
            type(ask, R.id.ed_msg, message);
        }
        click(ask, R.id.btn_next);
        awaitToast("申请成功，等待好友同意！");
        awaitFinish(ask);
    }

    /** The logged-in user accepts on the asker's profile. */
    private static void accept(Store.User asker) throws Exception {
        final UserDetailActivity detail = profile(asker.id);
        detail.findViewById(R.id.ln_activity_friend_detial_submit).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return detail.findViewById(R.id.edit_layout).getVisibility() == View.VISIBLE;
            }
        });
    }

    /** The friend asks, I accept; I am left logged in on the main screen. */
    private static MainActivity befriend(String myPhone, String... friendPhones) throws Exception {
        for (String friend : friendPhones) {
            logIn(friend, PW);
            ask(user(myPhone), null);
        }
        MainActivity main = open(logIn(myPhone, PW));
        for (String friend : friendPhones) {
            accept(user(friend));
        }
        return main;
    }

    private static ContactListFragment contactsTab(MainActivity main) {
        textView(main.getWindow().getDecorView(), "通讯录").performClick();
        idle();
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ContactListFragment) {
                return (ContactListFragment) f;
            }
        }
        throw new AssertionError("no contacts tab");
    }

    /** The contacts list once it holds the given number of contacts (header and footer not counted). */
    private static ListView contactList(ContactListFragment tab, final int count) throws Exception {
        final ListView list = (ListView) tab.getView().findViewById(R.id.country_lvcountry);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count;
            }
        });
        return list;
    }

    private static ContactValue contactAt(ListView list, int row) {
        return (ContactValue) list.getItemAtPosition(list.getHeaderViewsCount() + row);
    }

    private static void touchLetter(SideBar bar, String letter) {
        int index = java.util.Arrays.asList(SideBar.LETTERS).indexOf(letter);
        float y = (index + 0.5f) * bar.getHeight() / SideBar.LETTERS.length;
        long time = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
    }

    /** Hands a finished child screen's result back to the screen that started it. */
    private static void returnTo(Activity caller, Intent started, Activity child) throws Exception {
        awaitFinish(child);
        shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void contactsTabListsFriendsByLetterAndSearchesThem() throws Exception {
        registerAs("13400000001", "小云");
        registerAs("13400000002", "Bella");
        registerAs("13400000003", "Adam");
        MainActivity main = befriend("13400000001", "13400000002", "13400000003");
        ContactListFragment tab = contactsTab(main);
        ListView list = contactList(tab, 2);
        ViewGroup content = (ViewGroup) tab.getView().findViewById(R.id.content_container);
        assertEquals("the loading view is hidden", View.GONE, content.getChildAt(content.getChildCount() - 1).getVisibility());
        assertEquals("Adam", contactAt(list, 0).getShowName());
        assertEquals("Bella", contactAt(list, 1).getShowName());
        assertEquals("2位联系人", ((TextView) tab.getView().findViewById(R.id.tv_totle_num)).getText().toString());

        // the index jumps to the first contact of the letter, below the list's header
        touchLetter((SideBar) tab.getView().findViewById(R.id.sidrbar), "B");
        assertEquals("Bella", ((ContactValue) list.getItemAtPosition(list.getSelectedItemPosition())).getShowName());

        main.findViewById(R.id.img_right_left).performClick();
        Intent started = nextStarted(main);
        assertEquals(AddressBookSearchActivity.class.getName(), started.getComponent().getClassName());
        AddressBookSearchActivity search = open(started);
        type(search, R.id.et_search, "bel");
        ListView found = (ListView) search.findViewById(R.id.lv_search_result);
        assertEquals(1, found.getAdapter().getCount());
        found.getAdapter().getView(0, null, found).performClick();
        assertEquals(user("13400000002").id, nextStarted(search).getIntExtra("userId", 0));
        type(search, R.id.et_search, "nobody");
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_no_result).getVisibility());
    }

    @Test
    public void noContactsLinkLeadsToSearchingUsersByPhone() throws Exception {
        registerAs("13400000011", "小云");
        Store.User other = registerAs("13400000012", "Carl");
        MainActivity main = open(logIn("13400000011", PW));
        ContactListFragment tab = contactsTab(main);
        contactList(tab, 0);
        final TextView total = (TextView) tab.getView().findViewById(R.id.tv_totle_num);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return total.getText().toString().contains("添加好友");
            }
        });
        ClickableSpan[] links = ((Spanned) total.getText()).getSpans(0, total.getText().length(), ClickableSpan.class);
        assertEquals("\"添加好友\"", total.getText().subSequence(((Spanned) total.getText()).getSpanStart(links[0]),
                ((Spanned) total.getText()).getSpanEnd(links[0])).toString());
        links[0].onClick(total);
        Intent started = nextStarted(main);
        assertEquals(AddFriendsActivity.class.getName(), started.getComponent().getClassName());

        AddFriendsActivity add = open(started);
        assertEquals("我的云约号:13400000011", text(add, R.id.yunyueid_tv));
        click(add, R.id.btn_find);
        assertEquals("请输入搜索条件", ShadowToast.getTextOfLatestToast());
        type(add, R.id.activity_add_friends_edt_keyword, "13400000012");
        click(add, R.id.btn_find);
        started = nextStarted(add);
        assertEquals(SeachFriendsActivity.class.getName(), started.getComponent().getClassName());
        final SeachFriendsActivity search = open(started);
        final ListView hits = (ListView) search.findViewById(R.id.result_listview);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hits.getAdapter().getCount() == 1;
            }
        });
        hits.getAdapter().getView(0, null, hits).performClick();
        assertEquals(other.id, nextStarted(search).getIntExtra("userId", 0));
    }

    @Test
    public void addFriendsSuggestsFriendsOfMyFriends() throws Exception {
        registerAs("13400000091", "小云");
        registerAs("13400000092", "Olga");
        Store.User pete = registerAs("13400000093", "Pete");
        befriend("13400000092", "13400000091", "13400000093");
        logIn("13400000091", PW);
        AddFriendsActivity add = Robolectric.buildActivity(AddFriendsActivity.class).setup().get();
        final ListView mayKnow = (ListView) add.findViewById(R.id.listview_may_konw_friends);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return mayKnow.getAdapter().getCount() == 1;
            }
        });
        View row = mayKnow.getAdapter().getView(0, null, mayKnow);
        assertEquals("Pete", ((TextView) row.findViewById(R.id.my_friends_adapter_tv_phone)).getText().toString());
        row.findViewById(R.id.my_friends_adapter_btn_add).performClick();
        Intent started = nextStarted(add);
        assertEquals(pete.id, started.getIntExtra("userId", 0));
        assertEquals(3, started.getIntExtra("fromType", 0));
    }

    @Test
    public void userSearchPagesTwentyAtATime() throws Exception {
        registerAs("13400000100", "小云");
        for (int i = 1; i <= 21; i++) {
            registerAs(String.format("134000001%02d", i), "翻页员" + i);
        }
        logIn("13400000100", PW);
        final SeachFriendsActivity search = Robolectric.buildActivity(SeachFriendsActivity.class,
                new Intent().putExtra("key", "翻页员").putExtra("type", 1)).setup().get();
        final ListView hits = (ListView) search.findViewById(R.id.result_listview);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hits.getAdapter().getCount() == 20;
            }
        });
        com.scwang.smartrefresh.layout.SmartRefreshLayout more =
                (com.scwang.smartrefresh.layout.SmartRefreshLayout) search.findViewById(R.id.refreshLayout);
        more.autoLoadmore();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return hits.getAdapter().getCount() == 21;
            }
        });
        more.autoLoadmore();
        assertEquals("没有更多数据了", ShadowToast.getTextOfLatestToast());
        assertEquals(21, hits.getAdapter().getCount());
        // the group search sends nothing, so its loading dialog closes at once
        Robolectric.buildActivity(SeachFriendsActivity.class, new Intent().putExtra("key", "1").putExtra("type", 2)).setup();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void profileOpensAvatarAndPostsAndClosesForAnUnknownUser() throws Exception {
        registerAs("13400000081", "小云");
        Store.User other = registerAs("13400000082", "Nina");
        logIn("13400000081", PW);
        UserDetailActivity detail = profile(other.id);
        click(detail, R.id.portrait_iv);
        Intent started = nextStarted(detail);
        assertEquals(com.pririren.yunyue.ui.BigHeadActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("type", 0));
        click(detail, R.id.ln_activity_friends_lin);
        started = nextStarted(detail);
        assertEquals(com.pririren.yunyue.ui.Post_MyNewPost.class.getName(), started.getComponent().getClassName());
        assertEquals(other.id, started.getIntExtra("searchUid", 0));

        UserDetailActivity nobody = open(new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class)
                .putExtra("userId", 1));
        awaitToast("用户不存在");
        awaitFinish(nobody);
    }

    @Test
    public void requestWithMessageIsAcceptedFromNewFriends() throws Exception {
        Store.User me = registerAs("13400000021", "小云");
        Store.User asker = registerAs("13400000022", "Dora");
        logIn("13400000022", PW);
        UserDetailActivity detail = profile(me.id);
        assertEquals("小云", text(detail, R.id.nickname_tv));
        assertEquals(View.GONE, detail.findViewById(R.id.img_right).getVisibility());
        detail.findViewById(R.id.ln_activity_friend_detial_submit).performClick();
        AddFriendMsgActivity msg = open(nextStarted(detail));
        assertEquals("我是Dora", text(msg, R.id.ed_msg));
        type(msg, R.id.ed_msg, "我是Dora，一起玩吧");
        click(msg, R.id.btn_next);
        awaitToast("申请成功，等待好友同意！");

        MainActivity main = open(logIn("13400000021", PW));
        ContactListFragment tab = contactsTab(main);
        contactList(tab, 0);
        // the request reaches my device as an IM command and shows as a badge on "new friends"
        final View newFriends = tab.getView().findViewById(R.id.application_item);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView badge = textView(newFriends, "1");
                return badge != null && badge.getVisibility() == View.VISIBLE;
            }
        });
        newFriends.performClick();
        assertEquals(View.GONE, textView(newFriends, "1").getVisibility());
        final NewFriendsMsgActivity requests = open(nextStarted(main));
        final ListView rows = (ListView) requests.findViewById(R.id.list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getCount() == 1;
            }
        });
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Dora", ((TextView) row.findViewById(R.id.new_friends_msg_name)).getText().toString());
        assertEquals("我是Dora，一起玩吧", ((TextView) row.findViewById(R.id.new_friends_msg_reason)).getText().toString());
        assertEquals("等待验证", ((TextView) row.findViewById(R.id.new_friends_msg_state)).getText().toString());
        rows.performItemClick(row, 0, 0);
        Intent started = nextStarted(requests);
        assertEquals(asker.id, started.getIntExtra("userId", 0));

        final UserDetailActivity theirs = ready(open(started));
        assertEquals(View.GONE, theirs.findViewById(R.id.edit_layout).getVisibility());
        theirs.findViewById(R.id.ln_activity_friend_detial_submit).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return theirs.findViewById(R.id.edit_layout).getVisibility() == View.VISIBLE;
            }
        });
        // the new friend is kept at once and the contacts tab shows it from there
        assertNotNull(ContactDbOper.getInstance().getContactByUserId(asker.id + ""));
        ListView list = contactList(tab, 1);
        assertEquals("Dora", contactAt(list, 0).getShowName());
        final NewFriendsMsgActivity after = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();
        awaitLoaded();
        ListView accepted = (ListView) after.findViewById(R.id.list);
        assertEquals("已添加", ((TextView) accepted.getAdapter().getView(0, null, accepted)
                .findViewById(R.id.new_friends_msg_state)).getText().toString());
        // accepted: the chat button opens our private chat
        theirs.findViewById(R.id.ln_activity_friend_detial_submit).performClick();
        assertEquals("user_" + asker.id, nextStarted(theirs).getData().getQueryParameter("targetId"));
    }

    @Test
    public void requestsAreDeletedAfterConfirming() throws Exception {
        Store.User me = registerAs("13400000031", "小云");
        registerAs("13400000032", "Emma");
        logIn("13400000032", PW);
        ask(me, null);
        logIn("13400000031", PW);
        final NewFriendsMsgActivity requests = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();
        final ListView rows = (ListView) requests.findViewById(R.id.list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getCount() == 1;
            }
        });
        click(requests, R.id.btn_next);
        assertEquals("删除", text(requests, R.id.btn_next));
        View row = rows.getAdapter().getView(0, null, rows);
        CheckBox check = (CheckBox) row.findViewById(R.id.new_friends_msg_check);
        assertEquals(View.VISIBLE, check.getVisibility());
        check.performClick();
        click(requests, R.id.btn_next);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.pc_textsend).performClick();
        awaitToast("删除成功");
        assertEquals(0, rows.getAdapter().getCount());
        assertEquals("编辑", text(requests, R.id.btn_next));

        // gone on the back end too: the screen opened again loads an empty list
        final NewFriendsMsgActivity again = Robolectric.buildActivity(NewFriendsMsgActivity.class).setup().get();
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        assertEquals(0, ((ListView) again.findViewById(R.id.list)).getAdapter().getCount());
    }

    private static void remark(UserDetailActivity detail, String alias) throws Exception {
        click(detail, R.id.edit_layout);
        Intent started = nextStarted(detail);
        LnFriendRemarksActivity remarks = open(started);
        type(remarks, R.id.activity_edit_message_edt, alias);
        click(remarks, R.id.btn_next);
        returnTo(detail, started, remarks);
    }

    @Test
    public void remarkRenamesAFriendUntilCleared() throws Exception {
        registerAs("13400000041", "小云");
        final Store.User fred = registerAs("13400000042", "Fred");
        MainActivity main = befriend("13400000041", "13400000042");
        final ListView list = contactList(contactsTab(main), 1);
        UserDetailActivity detail = profile(fred.id);
        remark(detail, "老王");
        assertEquals("老王", text(detail, R.id.nickname_tv));
        assertEquals("老王", ContactDbOper.getInstance().getContactByUserId(fred.id + "").getFriend_alias());
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "老王".equals(contactAt(list, 0).getShowName());
            }
        });

        // the profile opened again offers the alias for editing; an empty one brings the nickname back
        detail = profile(fred.id);
        assertEquals("老王", text(detail, R.id.nickname_tv));
        assertTrue(text(detail, R.id.information_tv).startsWith("Fred "));
        click(detail, R.id.edit_layout);
        assertEquals("老王", nextStarted(detail).getStringExtra("friendAlias"));
        remark(detail, "");
        assertEquals("Fred", text(detail, R.id.nickname_tv));
        assertEquals("", ContactDbOper.getInstance().getContactByUserId(fred.id + "").getFriend_alias());
    }

    /** The logged-in user's contacts as the back end answers them. */
    private static org.json.JSONArray serverContacts() throws Exception {
        final org.json.JSONArray[] list = new org.json.JSONArray[1];
        com.pririren.yunyue.newmodel.BaseRequestModelImpl.getInstance().getContactList(
                new com.pririren.yunyue.newmodel.HttpRequestCallBack() {
                    @Override
                    public void onSuccess(org.json.JSONObject data) {
                        list[0] = data.optJSONArray("list");
                    }

                    @Override
                    public void onError(com.pririren.yunyue.chat.value.ErrorValue errorValue) {
                        throw new AssertionError(errorValue.getMessage());
                    }
                });
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list[0] != null;
            }
        });
        return list[0];
    }

    private static View menuItem(UserDetailActivity detail, int id) {
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_right).getVisibility());
        click(detail, R.id.img_right);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        return menu.getContentView().findViewById(id);
    }

    @Test
    public void friendMenuComplainsOpensPermissionsDeletesAndBlacklists() throws Exception {
        Store.User me = registerAs("13400000051", "小云");
        Store.User gina = registerAs("13400000052", "Gina");
        Store.User hank = registerAs("13400000053", "Hank");
        MainActivity main = befriend("13400000051", "13400000052", "13400000053");
        ListView list = contactList(contactsTab(main), 2);

        UserDetailActivity detail = profile(gina.id);
        menuItem(detail, R.id.complain_layout).performClick();
        Intent started = nextStarted(detail);
        assertEquals(gina.id, started.getIntExtra("user_id", 0));
        ComplainActivity complain = open(started);
        click(complain, R.id.rl_complain_notice);
        assertEquals(com.pririren.yunyue.ui.ComplainNoticeActivity.class.getName(),
                nextStarted(complain).getComponent().getClassName());
        click(complain, R.id.rl_complain_reason_2);
        started = nextStarted(complain);
        assertEquals(ComplainToSeverActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(gina.id, started.getIntExtra("respondent_id", 0));
        assertEquals(text(complain, R.id.tv_complain_reason_2), started.getStringExtra("reason"));
        ComplainToSeverActivity submit = open(started);
        click(submit, R.id.btn_next);
        assertEquals("请填写投诉内容", ShadowToast.getTextOfLatestToast());
        type(submit, R.id.et_complain_reason, "总是发广告");
        click(submit, R.id.btn_next);
        awaitToast("投诉已提交，我们会尽快处理");
        awaitFinish(submit);

        menuItem(detail, R.id.permission_setting_layout).performClick();
        started = nextStarted(detail);
        assertEquals(FriendsPermissionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(gina.id, started.getIntExtra("user_id", 0));

        menuItem(detail, R.id.del_friend_layout).performClick();
        awaitToast("删除成功！");
        awaitFinish(detail);
        assertNull(ContactDbOper.getInstance().getContactByUserId(gina.id + ""));
        list = contactList(contactsTab(main), 1);
        assertEquals("Hank", contactAt(list, 0).getShowName());
        detail = profile(gina.id);
        assertEquals(View.GONE, detail.findViewById(R.id.img_right).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.edit_layout).getVisibility());
        // and I am gone from her contacts as well
        logIn("13400000052", PW);
        assertEquals(0, serverContacts().length());
        open(logIn("13400000051", PW));

        detail = profile(hank.id);
        menuItem(detail, R.id.join_blcak_layout).performClick();
        awaitToast("加入黑名单成功！");
        awaitFinish(detail);
        assertNull(ContactDbOper.getInstance().getContactByUserId(hank.id + ""));
        contactList(contactsTab(main), 0);

        // the blacklisted one's request is refused
        logIn("13400000053", PW);
        detail = profile(me.id);
        detail.findViewById(R.id.ln_activity_friend_detial_submit).performClick();
        AddFriendMsgActivity ask = open(nextStarted(detail));
        click(ask, R.id.btn_next);
        awaitToast("对方拒绝添加你为好友");
    }

    /** The phone's address book (the system contacts provider). */
    public static class PhoneBook extends ContentProvider {
        static final List<String[]> ROWS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.CommonDataKinds.Photo.PHOTO_ID});
            for (int i = 0; i < ROWS.size(); i++) {
                c.addRow(new Object[]{i + 1, ROWS.get(i)[0], ROWS.get(i)[1], 0});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static View phoneRow(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.ln_contacts_name)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void phoneBookShowsWhoIsHereAndInvitesTheOthers() throws Exception {
        registerAs("13400000061", "小云");
        Store.User ivy = registerAs("13400000062", "Ivy");
        Store.User kate = registerAs("13400000063", "Kate");
        befriend("13400000061", "13400000063");
        PhoneBook.ROWS.clear();
        PhoneBook.ROWS.add(new String[]{"艾薇", "134 0000 0062"});
        PhoneBook.ROWS.add(new String[]{"Jack", "13400000069"});
        PhoneBook.ROWS.add(new String[]{"凯特", "13400000063"});
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);

        // refused permission
        PhoneContactActivity refused = Robolectric.buildActivity(PhoneContactActivity.class).setup().get();
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(refused).getLastRequestedPermission().requestedPermissions[0]);
        nextStarted(refused);
        refused.onRequestPermissionsResult(shadowOf(refused).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限被禁止，无法查找联系人相关信息", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        PhoneContactActivity book = Robolectric.buildActivity(PhoneContactActivity.class).setup().get();
        final ListView list = (ListView) book.findViewById(R.id.ln_contacts_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 3;
            }
        });

        View friend = phoneRow(list, "凯特");
        assertEquals("Kate", ((TextView) friend.findViewById(R.id.ln_contacts_nickname)).getText().toString());
        friend.findViewById(R.id.ln_contacts_adapter_lin).performClick();
        assertEquals(kate.id, nextStarted(book).getIntExtra("userId", 0));

        View stranger = phoneRow(list, "艾薇");
        assertEquals(View.VISIBLE, stranger.findViewById(R.id.ln_contacts_add).getVisibility());
        stranger.findViewById(R.id.ln_contacts_add).performClick();
        Intent started = nextStarted(book);
        assertEquals(ivy.id, started.getIntExtra("userId", 0));
        AddFriendMsgActivity ask = open(started);
        click(ask, R.id.btn_next);
        awaitToast("申请成功，等待好友同意！");
        returnTo(book, started, ask);
        stranger = phoneRow(list, "艾薇");
        assertEquals(View.GONE, stranger.findViewById(R.id.ln_contacts_add).getVisibility());
        assertEquals("等待验证", ((TextView) stranger.findViewById(R.id.ln_contacts_addstate)).getText().toString());

        View unknown = phoneRow(list, "Jack");
        assertEquals("该联系人未注册，快邀请TA来注册吧", ((TextView) unknown.findViewById(R.id.ln_contacts_nickname)).getText().toString());
        unknown.findViewById(R.id.ln_contacts_invitation).performClick();
        Intent sms = nextStarted(book);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13400000069", sms.getData().toString());
        assertTrue(sms.getStringExtra("sms_body").startsWith("我是小云"));
    }

    private static Dialog awaitLoaded() throws Exception {
        final Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });
        return loading;
    }

    private static String labelRow(ListView list, int row) {
        View v = list.getAdapter().getView(row, null, list);
        return ((TextView) v.findViewById(R.id.title)).getText() + " " + ((TextView) v.findViewById(R.id.user_data)).getText();
    }

    @Test
    public void labelsAreCreatedRenamedAndDeleted() throws Exception {
        registerAs("13400000071", "小云");
        registerAs("13400000072", "Lily");
        MainActivity main = befriend("13400000071", "13400000072");
        contactList(contactsTab(main), 1);
        main.findViewById(R.id.robot_label).performClick();
        org.robolectric.android.controller.ActivityController<LabelActivity> labels =
                Robolectric.buildActivity(LabelActivity.class, nextStarted(main)).setup();
        awaitLoaded();
        ListView list = (ListView) labels.get().findViewById(R.id.list_label);
        assertEquals(0, list.getAdapter().getCount());

        click(labels.get(), R.id.layout_add);
        Intent started = nextStarted(labels.get());
        assertEquals("label", started.getStringExtra("label"));
        final ContactChooseActivity chooser = open(started);
        final ListView contacts = (ListView) chooser.findViewById(R.id.country_lvcountry);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return contacts.getAdapter().getCount() > 0;
            }
        });
        contacts.getAdapter().getView(0, null, contacts).performClick();
        click(chooser, R.id.btn_next);
        SaveLabelActivity save = open(nextStarted(chooser));
        click(save, R.id.btn_next);
        assertEquals("标签名字不能为空", ShadowToast.getTextOfLatestToast());
        type(save, R.id.ed_label_name, "同学");
        click(save, R.id.btn_next);
        awaitToast("创建成功！");
        awaitFinish(save);

        labels.pause().resume();
        awaitLoaded();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("同学(1) Lily", labelRow(list, 0));

        list.performItemClick(null, 0, 0);
        started = nextStarted(labels.get());
        assertTrue(started.getBooleanExtra("isEdit", false));
        SaveLabelActivity edit = open(started);
        assertEquals("同学", text(edit, R.id.ed_label_name));
        // members: Lily taken off, then added again through the contact chooser
        GridView grid = (GridView) edit.findViewById(R.id.label_gridview);
        assertEquals(2, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grid_image_delete).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item_grid_image).performClick();
        started = nextStarted(edit);
        assertEquals(ContactChooseActivity.class.getName(), started.getComponent().getClassName());
        final ContactChooseActivity more = open(started);
        final ListView choices = (ListView) more.findViewById(R.id.country_lvcountry);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return choices.getAdapter().getCount() > 0;
            }
        });
        choices.getAdapter().getView(0, null, choices).performClick();
        click(more, R.id.btn_next);
        returnTo(edit, started, more);
        assertEquals(2, grid.getAdapter().getCount());
        type(edit, R.id.ed_label_name, "大学同学");
        click(edit, R.id.btn_next);
        awaitToast("保存成功");
        awaitFinish(edit);
        labels.pause().resume();
        awaitLoaded();
        assertEquals("大学同学(1) Lily", labelRow(list, 0));

        list.performItemClick(null, 0, 0);
        edit = open(nextStarted(labels.get()));
        click(edit, R.id.btn_label_del);
        Dialog confirm = ShadowDialog.getLatestDialog();
        textView(confirm.getWindow().getDecorView(), "确定").performClick();
        awaitToast("删除成功");
        awaitFinish(edit);
        labels.pause().resume();
        awaitLoaded();
        assertEquals(0, list.getAdapter().getCount());
    }
}
