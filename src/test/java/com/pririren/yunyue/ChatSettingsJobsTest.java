package com.pririren.yunyue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pririren.yunyue.chat.util.RongCloudUtils;
import com.pririren.yunyue.db.ContactDbOper;
import com.pririren.yunyue.ui.ConversationActivity;
import com.pririren.yunyue.ui.GroupDetailsActivity;
import com.pririren.yunyue.ui.GroupListActivity;
import com.pririren.yunyue.ui.PersonManageActivity;
import com.pririren.yunyue.ui.UserDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import io.rong.imkit.RongExtension;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The conversation screen's settings button, and the IM command messages of the back end. */
public class ChatSettingsJobsTest extends AppTest {

    private static final String PW = "secret1";

    /** Registers the user in the app and logs the app in as them, with the main screen (and the IM) up. */
    private static void logInToMain(String phone) throws Exception {
        register(phone, PW);
        open(logIn(phone, PW));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RongIMClient.getInstance().isConnected();
            }
        });
    }

    /** Another user's app: registers the user and logs in as the app does; returns {uid, token}. */
    private static String[] otherApp(String phone) throws Exception {
        register(phone, PW);
        JSONObject answer = post("/api/login", "phone", phone, "password", PW, "id", "");
        return new String[]{answer.getString("uid"), answer.getString("token")};
    }

    /** A request of that app to the back end, as BaseRequestModelImpl sends it (form, plus uid and token). */
    private static JSONObject request(String[] app, String method, Object... nameValues) throws Exception {
        Object[] all = new Object[nameValues.length + 4];
        all[0] = "uid";
        all[1] = app[0];
        all[2] = "token";
        all[3] = app[1];
        System.arraycopy(nameValues, 0, all, 4, nameValues.length);
        JSONObject answer = post("/api/" + method, all);
        assertTrue(answer.toString(), !answer.has("error"));
        return answer;
    }

    /** Starts the activity Android picks for the (implicit) intent. */
    private static <T extends Activity> T openResolved(Intent intent) throws Exception {
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull("no activity for " + intent.getData(), info);
        return open(new Intent(intent).setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    private static void awaitImage(final ImageView view, final int drawable) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getDrawable() != null && shadowOf(view.getDrawable()).getCreatedFromResId() == drawable;
            }
        });
    }

    private static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The logged-in user accepts the friend request of friendId on their profile and starts a chat there. */
    private static ConversationActivity acceptAndChat(int friendId) throws Exception {
        UserDetailActivity profile = profile(friendId);
        ImageView submit = (ImageView) profile.findViewById(R.id.ln_activity_friend_detial_submit);
        awaitImage(submit, R.drawable.add_friends_ok);
        submit.performClick();
        awaitImage(submit, R.drawable.initiate_a_message);
        submit.performClick();
        return openResolved(nextStarted(profile));
    }

    @Test
    public void startPrivateChatFromFriendsProfile() throws Exception {
        String[] friend = otherApp("13600000001");
        logInToMain("13600000002");
        request(friend, "inviteFriend", "userId", server.store.userByPhone("13600000002").id, "fromType", 0, "reason", "");
        ConversationActivity chat = acceptAndChat(Integer.parseInt(friend[0]));
        assertEquals("user_" + friend[0], chat.getIntent().getData().getQueryParameter("targetId"));
        assertEquals("小云", ((TextView) chat.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void privateChatSettingsTopMuteAndClear() throws Exception {
        String[] friend = otherApp("13600000003");
        logInToMain("13600000004");
        request(friend, "inviteFriend", "userId", server.store.userByPhone("13600000004").id, "fromType", 0, "reason", "");
        ConversationActivity chat = acceptAndChat(Integer.parseInt(friend[0]));
        find(chat.getWindow().getDecorView(), RongExtension.class, null).getInputEditText().setText("你好");
        find(chat.getWindow().getDecorView(), TextView.class, "发送").performClick();
        final String target = "user_" + friend[0];
        assertEquals(1, RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, target).size());

        click(chat, R.id.img_right);
        Intent settings = nextStarted(chat);
        assertEquals(Integer.parseInt(friend[0]), settings.getIntExtra("userId", 0));
        PersonManageActivity screen = open(settings);
        click(screen, R.id.layout_to_top);
        click(screen, R.id.layout_chat_blocked);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Conversation c = RongIMClient.getInstance().getConversation(Conversation.ConversationType.PRIVATE, target);
                return c.isTop() && c.getNotificationStatus() == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
            }
        });
        click(screen, R.id.per_clear_chat_record);
        awaitToast("清除成功");
        assertEquals(0, RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, target).size());
    }

    @Test
    public void groupChatSettingsOpenTheGroupsDetails() throws Exception {
        logInToMain("13600000005");
        request(new String[]{String.valueOf(server.store.userByPhone("13600000005").id),
                server.store.userByPhone("13600000005").token}, "createGroup", "groupName", "星河群", "groupAbout", "",
                "headUrl", "", "allowAny", 0);
        GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        final ListView list = (ListView) groups.findViewById(R.id.list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 3;
            }
        });
        list.performItemClick(null, 2, 0);
        ConversationActivity chat = openResolved(nextStarted(groups));
        click(chat, R.id.img_right);
        Intent details = nextStarted(chat);
        assertEquals(GroupDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(chat.getIntent().getData().getQueryParameter("targetId"), "group_" + details.getIntExtra("groupId", 0));
    }

    @Test
    public void friendRequestsAndDeletionReachTheOtherApp() throws Exception {
        String[] other = otherApp("13600000006");
        logInToMain("13600000007");
        final String[] me = {String.valueOf(server.store.userByPhone("13600000007").id),
                server.store.userByPhone("13600000007").token};
        final int before = RongCloudUtils.getNewApplyCount();
        request(other, "inviteFriend", "userId", me[0], "fromType", 0, "reason", "");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RongCloudUtils.getNewApplyCount() == before + 1;
            }
        });

        request(me, "inviteFriend", "userId", other[0], "fromType", 0, "reason", "");
        int applyId = request(other, "checkRelation", "userId", me[0]).getInt("applyId");
        request(other, "applyInvite", "applyId", applyId, "aliasName", "");
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ContactDbOper.getInstance().getContactByUserId(other[0]) != null;
            }
        });

        request(other, "deleteFriend", "userId", me[0]);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ContactDbOper.getInstance().getContactByUserId(other[0]) == null;
            }
        });
    }
}
