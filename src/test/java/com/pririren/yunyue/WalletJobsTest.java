package com.pririren.yunyue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.pririren.yunyue.chat.value.ErrorValue;
import com.pririren.yunyue.newmodel.BaseRequestModelImpl;
import com.pririren.yunyue.newmodel.HttpRequestCallBack;
import com.pririren.yunyue.server.Store;
import com.pririren.yunyue.ui.AddBankCardActivity;
import com.pririren.yunyue.ui.BankListActivity;
import com.pririren.yunyue.ui.MainActivity;
import com.pririren.yunyue.ui.PluggableDetailActivitity;
import com.pririren.yunyue.ui.PluggableUnitActivity;
import com.pririren.yunyue.ui.ReWardActivity;
import com.pririren.yunyue.ui.ResetPayPswActivity;
import com.pririren.yunyue.ui.RedPacketGroupDetailsActivity;
import com.pririren.yunyue.ui.RedPacketOfMyGrabListActivity;
import com.pririren.yunyue.ui.RedPacketSingleDetailsActivity;
import com.pririren.yunyue.ui.SendRedPacketActivity;
import com.pririren.yunyue.ui.RewardDetailsActivity;
import com.pririren.yunyue.ui.RewardPaySortActivity;
import com.pririren.yunyue.ui.SelectPayWayActivity;
import com.pririren.yunyue.ui.WalletActivity;
import com.pririren.yunyue.ui.WalletDetailsActivity;
import com.pririren.yunyue.ui.WithDrawActivity;
import com.pririren.yunyue.ui.WithDrawApplyActivity;
import com.pririren.yunyue.ui.WithDrawDetailsActivity;
import com.pririren.yunyue.ui.WithDrawListActivity;
import com.pririren.yunyue.widget.LuckeyDialog;
import com.pririren.yunyue.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Wallet, recharge, withdrawal, bank cards, pay password, red packets, rewards and themes. */
public class WalletJobsTest extends AppTest {

    private static final String PAY_PASSWORD = "135790";

    private static ActivityController<? extends Activity> openChat;

    @After
    public void resetPayments() {
        PayTask.setTestResultStatus(null);
        WXAPIFactory.setTestPayResult(null);
    }

    // ---------------------------------------------------------------- helpers

    /** Registers, logs in and opens the "我" tab, which loads the profile (and the pay-password flag). */
    private static MainActivity meTab(String phone) throws Exception {
        register(phone, "secret1");
        MainActivity main = open(logIn(phone, "secret1"));
        textView(main.getWindow().getDecorView(), "我").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** As meTab, for a user whose pay password is already set on the back end. */
    private static MainActivity meTabWithPayPassword(String phone) throws Exception {
        register(phone, "secret1");
        return meTabWithPayPassword(phone, PAY_PASSWORD);
    }

    private static WalletActivity wallet(MainActivity main) throws Exception {
        click(main, R.id.wallet_layout);
        return open(nextStarted(main));
    }

    /** What a request of the app's request model answers (as the logged-in user). */
    private static JSONObject answer(final Call call) throws Exception {
        final JSONObject[] result = new JSONObject[1];
        final String[] error = new String[1];
        call.run(new HttpRequestCallBack() {
            @Override
            public void onSuccess(JSONObject data) {
                result[0] = data;
            }

            @Override
            public void onError(ErrorValue errorValue) {
                error[0] = errorValue.getMessage();
            }
        });
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null || error[0] != null;
            }
        });
        if (error[0] != null) {
            throw new AssertionError(error[0]);
        }
        return result[0];
    }

    private interface Call {
        void run(HttpRequestCallBack callBack);
    }

    /** The payment provider's notice that the order was paid. */
    private static void notifyPaid(String orderId) throws Exception {
        InputStream in = new URL(server.baseUrl() + "/pay/notify?order_id=" + orderId).openStream();
        while (in.read() >= 0) {
            // drain
        }
        in.close();
    }

    /** Puts money in the logged-in user's wallet: an Alipay recharge order, paid by the provider's notice. */
    private static void topUp(final String amount) throws Exception {
        JSONObject order = answer(new Call() {
            @Override
            public void run(HttpRequestCallBack callBack) {
                BaseRequestModelImpl.getInstance().recharge(amount, "/api/account/alipay-recharge", callBack);
            }
        });
        notifyPaid(order.getString("order_id"));
    }

    private static JSONObject newestRecord() throws Exception {
        return answer(new Call() {
            @Override
            public void run(HttpRequestCallBack callBack) {
                BaseRequestModelImpl.getInstance().getMoneyList(1, callBack);
            }
        }).getJSONArray("list").getJSONObject(0);
    }

    private static String balance() throws Exception {
        return answer(new Call() {
            @Override
            public void run(HttpRequestCallBack callBack) {
                BaseRequestModelImpl.getInstance().getUserAccountDetail(callBack);
            }
        }).getJSONObject("account").getString("money");
    }

    /** Types the six digits into the pay-password dialog that is showing. */
    private static void enterPayPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.passwordInputView)).setText(password);
    }

    private static List<View> rows(ListView list) {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(list.getAdapter().getView(i, null, list));
        }
        return rows;
    }

    private static void awaitRows(final ListView list, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() >= count;
            }
        });
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    // ---------------------------------------------------------------- wallet and its history

    @Test
    public void walletShowsBalanceAndHistory() throws Exception {
        MainActivity main = meTab("13100000001");
        topUp("30");
        topUp("12.5");
        WalletActivity wallet = wallet(main);
        awaitText(wallet, R.id.wallet_money_number, "42.50");

        click(wallet, R.id.btn_next);
        WalletDetailsActivity details = open(nextStarted(wallet));
        ListView list = (ListView) details.findViewById(R.id.list);
        awaitRows(list, 2);
        List<View> rows = rows(list);
        assertEquals(2, rows.size());
        assertEquals("+12.50", rowText(rows.get(0), R.id.wallet_money));
        assertEquals("支付宝充值", rowText(rows.get(0), R.id.wallet_name));
        assertTrue(rowText(rows.get(1), R.id.wallet_orderid).startsWith("订单号:"));
    }

    // ---------------------------------------------------------------- recharge (Alipay / WeChat)

    private static SelectPayWayActivity rechargeScreen(WalletActivity wallet) throws Exception {
        click(wallet, R.id.redpacket_recharge);
        Intent started = nextStarted(wallet);
        assertEquals(1, started.getIntExtra("type", 0));
        SelectPayWayActivity pay = open(started);
        assertEquals(View.GONE, pay.findViewById(R.id.layout_yunyue).getVisibility());
        return pay;
    }

    @Test
    public void alipayRechargeCountsOnceTheProviderNotifies() throws Exception {
        MainActivity main = meTab("13100000002");
        WalletActivity wallet = wallet(main);
        awaitText(wallet, R.id.wallet_money_number, "0.00");
        SelectPayWayActivity pay = rechargeScreen(wallet);
        type(pay, R.id.ed_money, "25");
        PayTask.setTestResultStatus("9000");
        click(pay, R.id.btn_submit);
        awaitToast("支付成功！");
        awaitFinish(pay);

        JSONObject record = newestRecord();
        assertEquals(0, record.getInt("status"));
        assertEquals("0.00", balance());
        notifyPaid(record.getString("order_id"));
        notifyPaid(record.getString("order_id"));
        assertEquals("25.00", balance());
        assertEquals(1, newestRecord().getInt("status"));
    }

    @Test
    public void unpaidAlipayRechargeStaysUnpaid() throws Exception {
        MainActivity main = meTab("13100000003");
        SelectPayWayActivity pay = rechargeScreen(wallet(main));
        click(pay, R.id.btn_submit);
        awaitToast("price 不能为空");
        type(pay, R.id.ed_money, "8");
        click(pay, R.id.btn_submit);
        awaitToast("支付失败");
        assertFalse(pay.isFinishing());

        WalletDetailsActivity details = open(new Intent(pay, WalletDetailsActivity.class));
        ListView list = (ListView) details.findViewById(R.id.list);
        awaitRows(list, 1);
        assertEquals("未支付", rowText(rows(list).get(0), R.id.wallet_money));
        assertEquals("0.00", balance());
    }

    @Test
    public void weChatRechargeReportsThePayResult() throws Exception {
        MainActivity main = meTab("13100000004");
        SelectPayWayActivity pay = rechargeScreen(wallet(main));
        type(pay, R.id.ed_money, "6");
        click(pay, R.id.layout_wx);
        WXAPIFactory.setTestPayResult(0);
        click(pay, R.id.btn_submit);
        Intent entry = nextStarted(pay);
        assertEquals(WXPayEntryActivity.class.getName(), entry.getComponent().getClassName());
        WXPayEntryActivity result = open(entry);
        assertEquals("支付成功", text(result, R.id.text_show));
        awaitToast("支付成功！");
        awaitFinish(pay);
        assertEquals("微信充值", newestRecord().getString("remark"));
    }

    @Test
    public void weChatPayFailedCancelledOrMissing() throws Exception {
        MainActivity main = meTab("13100000005");
        SelectPayWayActivity pay = rechargeScreen(wallet(main));
        type(pay, R.id.ed_money, "6");
        click(pay, R.id.layout_wx);
        click(pay, R.id.btn_submit);
        awaitToast("没有安装微信");

        WXAPIFactory.setTestPayResult(-2);
        click(pay, R.id.btn_submit);
        WXPayEntryActivity result = open(nextStarted(pay));
        assertEquals("支付已取消", text(result, R.id.text_show));
        awaitToast("支付失败");
        assertFalse(pay.isFinishing());

        ShadowToast.reset();
        WXAPIFactory.setTestPayResult(-1);
        click(pay, R.id.btn_submit);
        assertEquals("支付失败", text(open(nextStarted(pay)), R.id.text_show));
        awaitToast("支付失败");
    }

    // ---------------------------------------------------------------- withdraw, bank cards

    private static WithDrawActivity withdrawScreen(WalletActivity wallet) throws Exception {
        click(wallet, R.id.redpacket_withdrawcash);
        return open(nextStarted(wallet));
    }

    private static RecyclerView cards(final WithDrawActivity screen, final int count) throws Exception {
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.rv_list);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /** Adds a card by withdrawing to it from the add-card screen, the bank picked from the bank list. */
    private static WithDrawDetailsActivity withdrawToNewCard(WithDrawActivity screen, String money) throws Exception {
        click(screen, R.id.layout_add_card);
        AddBankCardActivity add = open(nextStarted(screen));
        click(add, R.id.tv_bank);
        Intent pick = nextStarted(add);
        BankListActivity banks = open(pick);
        final ListView list = (ListView) banks.findViewById(R.id.list_bank);
        awaitRows(list, 1);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("招商银行".equals(((com.pririren.yunyue.newvalue.BankCardValue) list.getAdapter().getItem(i)).getBankname())) {
                position = i;
            }
        }
        list.performItemClick(null, position, 0);
        awaitFinish(banks);
        shadowOf(add).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("招商银行", text(add, R.id.tv_bank));
        type(add, R.id.ed_money, money);
        type(add, R.id.ed_truename, "张三");
        type(add, R.id.ed_cardno, "6225880112341234");
        click(add, R.id.btn_submit);
        enterPayPassword(PAY_PASSWORD);
        return open(nextStarted(add));
    }

    @Test
    public void withdrawToNewCardThenSeeItInHistory() throws Exception {
        MainActivity main = meTabWithPayPassword("13100000006");
        topUp("300");
        WalletActivity wallet = wallet(main);
        WithDrawDetailsActivity details = withdrawToNewCard(withdrawScreen(wallet), "150");
        awaitText(details, R.id.tv_withdraw_money, "¥150.00");
        assertEquals("审核中", text(details, R.id.tv_end_status));
        assertEquals("招商银行(尾号1234)", text(details, R.id.tv_to));
        assertEquals("150.00", balance());

        click(wallet, R.id.btn_with_draw_more);
        WithDrawListActivity history = open(nextStarted(wallet));
        ListView list = (ListView) history.findViewById(R.id.activity_my_points_listview);
        awaitRows(list, 1);
        list.performItemClick(null, 0, 0);
        WithDrawDetailsActivity again = open(nextStarted(history));
        awaitText(again, R.id.tv_withdraw_money, "¥150.00");
    }

    @Test
    public void withdrawToKnownCardChecksAmountPasswordAndBalance() throws Exception {
        MainActivity main = meTabWithPayPassword("13100000007");
        topUp("250");
        WalletActivity wallet = wallet(main);
        withdrawToNewCard(withdrawScreen(wallet), "100");

        WithDrawActivity screen = withdrawScreen(wallet);
        RecyclerView list = cards(screen, 1);
        list.getChildAt(0).performClick();
        Intent started = nextStarted(screen);
        assertEquals("6225880112341234", started.getStringExtra("bankcardnum"));
        WithDrawApplyActivity apply = open(started);
        click(apply, R.id.btn_with_drawold);
        assertEquals("请填写提现金额！", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.ed_tixian_moneyold, ".");
        click(apply, R.id.btn_with_drawold);
        assertEquals("提现金额最低为：100元！", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.ed_tixian_moneyold, "99.99");
        click(apply, R.id.btn_with_drawold);
        assertEquals("提现金额最低为：100元！", ShadowToast.getTextOfLatestToast());

        type(apply, R.id.ed_tixian_moneyold, "100");
        click(apply, R.id.btn_with_drawold);
        enterPayPassword("000000");
        awaitToast("支付密码错误");
        type(apply, R.id.ed_tixian_moneyold, "200");
        click(apply, R.id.btn_with_drawold);
        enterPayPassword(PAY_PASSWORD);
        awaitToast("余额不足");
        assertEquals("150.00", balance());

        type(apply, R.id.ed_tixian_moneyold, "150");
        click(apply, R.id.btn_with_drawold);
        enterPayPassword(PAY_PASSWORD);
        WithDrawDetailsActivity details = open(nextStarted(apply));
        awaitText(details, R.id.tv_withdraw_money, "¥150.00");
        assertEquals("0.00", balance());
    }

    @Test
    public void withdrawNeedsAPayPassword() throws Exception {
        MainActivity main = meTab("13100000008");
        WalletActivity wallet = wallet(main);
        awaitText(wallet, R.id.wallet_money_number, "0.00");
        click(wallet, R.id.redpacket_withdrawcash);
        awaitToast("请先设置支付密码");
        assertEquals(null, shadowOf(wallet).getNextStartedActivity());
    }

    @Test
    public void deleteBankCard() throws Exception {
        MainActivity main = meTabWithPayPassword("13100000009");
        topUp("100");
        WalletActivity wallet = wallet(main);
        withdrawToNewCard(withdrawScreen(wallet), "100");

        WithDrawActivity screen = withdrawScreen(wallet);
        cards(screen, 1).getChildAt(0).performLongClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(textView(confirm.getWindow().getDecorView(), "删除后无法恢复，确认删除此提现记录？"));
        textView(confirm.getWindow().getDecorView(), "确认").performClick();
        awaitToast("删除成功");
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        assertEquals(0, cards(withdrawScreen(wallet), 0).getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------- rewards

    private static RewardPaySortActivity ranking(MainActivity main) throws Exception {
        click(main, R.id.dashang_sort_layout);
        return open(nextStarted(main));
    }

    /** The ranking row of the user, once the list shows it (null if it never does). */
    private static View rankOf(RewardPaySortActivity sort, final String nickname) throws Exception {
        final ListView list = (ListView) sort.findViewById(R.id.activity_my_listview);
        final View[] row = new View[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (View r : rows(list)) {
                    if (nickname.equals(rowText(r, R.id.rwd_tv_title))) {
                        row[0] = r;
                    }
                }
                return row[0] != null;
            }
        });
        return row[0];
    }

    @Test
    public void rewardFromBalanceEntersTheRanking() throws Exception {
        MainActivity main = meTabWithPayPassword("13100000010");
        topUp("10");
        user("13100000010").nickname = "打赏者10";
        RewardPaySortActivity sort = ranking(main);
        click(sort, R.id.line_bottom);
        ReWardActivity reward = open(nextStarted(sort));
        click(reward, R.id.line_5);
        Intent started = nextStarted(reward);
        assertEquals(2, started.getIntExtra("type", 0));
        assertEquals(5.0, started.getDoubleExtra("money", 0), 0);
        assertTrue(reward.isFinishing());
        SelectPayWayActivity pay = open(started);
        click(pay, R.id.layout_yunyue);
        click(pay, R.id.btn_submit);
        enterPayPassword(PAY_PASSWORD);
        awaitToast("支付成功！");
        awaitFinish(pay);
        assertEquals("5.00", balance());

        RewardPaySortActivity again = ranking(main);
        assertEquals("5.00", rowText(rankOf(again, "打赏者10"), R.id.rwd_tv_money));

        ReWardActivity next = open(new Intent(again, ReWardActivity.class));
        click(next, R.id.btn_next);
        RewardDetailsActivity mine = open(nextStarted(next));
        ListView list = (ListView) mine.findViewById(R.id.list);
        awaitRows(list, 1);
        assertEquals("云约打赏5.00元", rowText(rows(list).get(0), R.id.wallet_name));
    }

    @Test
    public void rewardChecksAmountAndBalance() throws Exception {
        MainActivity main = meTabWithPayPassword("13100000011");
        ReWardActivity reward = open(new Intent(ranking(main), ReWardActivity.class));
        click(reward, R.id.reward_textok);
        assertEquals("请输入有效的打赏金额!", ShadowToast.getTextOfLatestToast());
        type(reward, R.id.reward_edmoney, "abc");
        click(reward, R.id.reward_textok);
        assertEquals("请输入有效的打赏金额!", ShadowToast.getTextOfLatestToast());
        type(reward, R.id.reward_edmoney, "8.8");
        click(reward, R.id.reward_textok);
        Intent started = nextStarted(reward);
        assertEquals(8.8, started.getDoubleExtra("money", 0), 0);

        SelectPayWayActivity pay = open(started);
        click(pay, R.id.layout_yunyue);
        click(pay, R.id.btn_submit);
        enterPayPassword(PAY_PASSWORD);
        awaitToast("余额不足");
        assertFalse(pay.isFinishing());
    }

    @Test
    public void alipayRewardIsNotCountedBeforeTheNotice() throws Exception {
        MainActivity main = meTab("13100000012");
        user("13100000012").nickname = "打赏者12";
        ReWardActivity reward = open(new Intent(ranking(main), ReWardActivity.class));
        click(reward, R.id.line_3);
        SelectPayWayActivity pay = open(nextStarted(reward));
        PayTask.setTestResultStatus("9000");
        click(pay, R.id.btn_submit);
        awaitToast("支付成功！");
        JSONObject mine = answer(new Call() {
            @Override
            public void run(HttpRequestCallBack callBack) {
                BaseRequestModelImpl.getInstance().getRewardList(1, callBack);
            }
        });
        assertEquals(0, mine.getJSONArray("rewardList").length());
    }

    // ---------------------------------------------------------------- send, open red packets

    /** Opens my private chat with the user, as the IM kit opens a conversation. */
    @SuppressWarnings("unchecked")
    private static Activity conversation(MainActivity main, Store.User with) throws Exception {
        finishChat();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RongIMClient.getInstance().isConnected();
            }
        });
        RongIM.getInstance().startPrivateChat(main, "user_" + with.id, with.nickname);
        Intent intent = nextStarted(main);
        intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        openChat = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName()), intent).setup();
        return openChat.get();
    }

    @After
    public void closeChat() {
        finishChat();
    }

    private static void finishChat() {
        if (openChat != null) {
            openChat.pause().stop().destroy();
            openChat = null;
        }
    }

    private static List<View> chatRows(Activity screen) {
        return rows(views(screen.getWindow().getDecorView(), ListView.class).get(0));
    }

    private static void plugin(Activity screen, String title) {
        for (android.widget.Button b : views(screen.getWindow().getDecorView(), android.widget.Button.class)) {
            if (title.contentEquals(b.getText())) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no plugin " + title);
    }

    private static void typeMoney(Activity screen, int id, String money) {
        type(screen, id, money);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the red-packet screen from the chat's plugin. */
    private static SendRedPacketActivity redPacketScreen(Activity chat) throws Exception {
        plugin(chat, "币富通");
        return open(nextStarted(chat));
    }

    /** Sends a single red packet of that amount in the open chat and hands the result back to the chat. */
    private static void sendSinglePacket(Activity chat, String money) throws Exception {
        plugin(chat, "币富通");
        Intent started = nextStarted(chat);
        SendRedPacketActivity send = open(started);
        typeMoney(send, R.id.ed_input_single_money, money);
        assertEquals("¥" + money + ".00", text(send, R.id.tv_total_money));
        click(send, R.id.btn_submit);
        enterPayPassword(PAY_PASSWORD);
        awaitFinish(send);
        shadowOf(chat).receiveResult(started, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void sendRedPacketInPrivateChat() throws Exception {
        register("13100000013", "secret1");
        Store.User friend = user("13100000013");
        MainActivity main = meTabWithPayPassword("13100000014");
        topUp("20");
        Activity chat = conversation(main, friend);
        sendSinglePacket(chat, "5");

        List<View> rows = chatRows(chat);
        assertEquals(1, rows.size());
        assertNotNull(rows.get(0).findViewById(R.id.img_yhb));
        assertEquals("15.00", balance());
        JSONObject record = newestRecord();
        assertEquals("-", record.getString("prefix"));
        assertEquals("发红包", record.getString("remark"));
        assertEquals("恭喜发财，大吉大利！", record.getString("describe"));
    }

    @Test
    public void friendOpensRedPacketOnceAndSeesRecords() throws Exception {
        register("13100000015", "secret1");
        Store.User friend = user("13100000015");
        MainActivity main = meTabWithPayPassword("13100000016");
        topUp("20");
        sendSinglePacket(conversation(main, friend), "5");

        Activity theirs = conversation(open(logIn("13100000015", "secret1")), user("13100000016"));
        item(chatRows(theirs).get(0)).performClick();
        RedPacketSingleDetailsActivity detail = open(nextStarted(theirs));
        assertEquals("领取红包1/1", text(detail, R.id.red_packet_count));
        assertEquals("5.00元", text(detail, R.id.red_packet_my_money));
        assertEquals("5.00", balance());

        item(chatRows(theirs).get(0)).performClick();
        open(nextStarted(theirs));
        assertEquals("5.00", balance());

        click(detail, R.id.tv_check_red_list);
        RedPacketOfMyGrabListActivity records = open(nextStarted(detail));
        awaitText(records, R.id.user_receive_total_account, "5.00");
        assertEquals("1", text(records, R.id.user_receive_num));
    }

    @Test
    public void senderSeesWhetherThePacketWasTaken() throws Exception {
        register("13100000017", "secret1");
        Store.User friend = user("13100000017");
        MainActivity main = meTabWithPayPassword("13100000018");
        topUp("20");
        Activity chat = conversation(main, friend);
        sendSinglePacket(chat, "3");
        item(chatRows(chat).get(0)).performClick();
        RedPacketSingleDetailsActivity detail = open(nextStarted(chat));
        assertEquals("红包金额3.00元，等待对方领取", text(detail, R.id.red_packet_count));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_in_wallet).getVisibility());

        Activity theirs = conversation(open(logIn("13100000017", "secret1")), user("13100000018"));
        item(chatRows(theirs).get(0)).performClick();
        open(nextStarted(theirs));

        Activity mine = conversation(open(logIn("13100000018", "secret1")), friend);
        awaitRows(views(mine.getWindow().getDecorView(), ListView.class).get(0), 3);
        assertEquals("小云领取了你的红包", rowText(chatRows(mine).get(1), R.id.textview));
        assertEquals("你的红包已被领完", rowText(chatRows(mine).get(2), R.id.textview));
        item(chatRows(mine).get(0)).performClick();
        RedPacketSingleDetailsActivity after = open(nextStarted(mine));
        assertEquals("1个红包共3.00元，对方已领取", text(after, R.id.red_packet_count));
        assertEquals("17.00", balance());
    }

    @Test
    public void redPacketChecksAmountPasswordAndBalance() throws Exception {
        register("13100000019", "secret1");
        MainActivity main = meTabWithPayPassword("13100000020");
        topUp("4");
        SendRedPacketActivity send = redPacketScreen(conversation(main, user("13100000019")));
        assertFalse(send.findViewById(R.id.btn_submit).hasOnClickListeners());
        typeMoney(send, R.id.ed_input_single_money, "501");
        click(send, R.id.btn_submit);
        assertEquals("单个红包最高不超过：500元", ShadowToast.getTextOfLatestToast());

        typeMoney(send, R.id.ed_input_single_money, "5");
        click(send, R.id.btn_submit);
        enterPayPassword("000000");
        awaitToast("支付密码错误");
        click(send, R.id.btn_submit);
        enterPayPassword(PAY_PASSWORD);
        awaitToast("余额不足");
        assertFalse(send.isFinishing());
        assertEquals("4.00", balance());
    }

    @Test
    public void groupRedPacketChecksCountAndAmounts() throws Exception {
        meTabWithPayPassword("13100000021");
        SendRedPacketActivity send = open(new Intent(RuntimeEnvironment.getApplication(), SendRedPacketActivity.class)
                .putExtra("targetUserRongId", "group_1"));
        assertEquals(View.VISIBLE, send.findViewById(R.id.lay_group_red_packet).getVisibility());
        typeMoney(send, R.id.ed_input_group_money, "10");
        click(send, R.id.btn_submit);
        assertEquals("红包个数不能为空！", ShadowToast.getTextOfLatestToast());

        type(send, R.id.ed_input_red_packet_num, "500");
        assertEquals("红包个数最大为：100", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(send, R.id.ed_input_red_packet_num));
        type(send, R.id.ed_input_red_packet_num, "100");
        type(send, R.id.ed_input_red_packet_num, "1001");
        assertEquals("红包个数最大为：100", ShadowToast.getTextOfLatestToast());
        assertEquals("100", text(send, R.id.ed_input_red_packet_num));
        typeMoney(send, R.id.ed_input_group_money, "0.5");
        click(send, R.id.btn_submit);
        assertEquals("单个金额最小不低于：0.01元", ShadowToast.getTextOfLatestToast());

        type(send, R.id.ed_input_red_packet_num, "2");
        typeMoney(send, R.id.ed_input_group_money, "401");
        click(send, R.id.btn_submit);
        assertEquals("单个金额最高不超过：200元", ShadowToast.getTextOfLatestToast());

        click(send, R.id.btn_change_type);
        typeMoney(send, R.id.ed_input_group_money, "3");
        assertEquals("¥6.00", text(send, R.id.tv_total_money));
        click(send, R.id.btn_submit);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---------------------------------------------------------------- pay password

    @Test
    public void payingWithoutPayPasswordLeadsToSettingIt() throws Exception {
        MainActivity main = meTab("13100000022");
        ReWardActivity reward = open(new Intent(ranking(main), ReWardActivity.class));
        click(reward, R.id.line_1);
        SelectPayWayActivity pay = open(nextStarted(reward));
        click(pay, R.id.layout_yunyue);
        click(pay, R.id.btn_submit);
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("去设置", ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
        ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ResetPayPswActivity reset = open(nextStarted(pay));
        assertEquals("设置支付密码", text(reset, R.id.tv_title));
        assertEquals("13100000022", text(reset, R.id.activitu_get_pwd_phone));

        click(reset, R.id.activitu_get_pwd_code);
        awaitToast("验证码已经发送");
        click(reset, R.id.activity_get_pwd_btn_change);
        assertEquals("验证码格式不正确!", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.activitu_get_pwd_edt_code, server.store.smsCode("13100000022"));
        click(reset, R.id.activity_get_pwd_btn_change);
        assertEquals("新密码不能为空!", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.activitu_get_pwd_edt_newpwd, PAY_PASSWORD);
        click(reset, R.id.activity_get_pwd_btn_change);
        assertEquals("确认密码不能为空!", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.activitu_get_pwd_edt_newpwd2, "135791");
        click(reset, R.id.activity_get_pwd_btn_change);
        assertEquals("两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
        assertEquals(null, user("13100000022").payPassword);
        type(reset, R.id.activitu_get_pwd_edt_newpwd2, PAY_PASSWORD);
        click(reset, R.id.activity_get_pwd_btn_change);
        awaitToast("设置成功");
        assertEquals(PAY_PASSWORD, user("13100000022").payPassword);
    }

    @Test
    public void resetScreenTitleFollowsThePayPasswordFlag() throws Exception {
        meTabWithPayPassword("13100000023");
        ResetPayPswActivity reset = open(new Intent(RuntimeEnvironment.getApplication(), ResetPayPswActivity.class));
        assertEquals("重置支付密码", text(reset, R.id.tv_title));
    }

    // ---------------------------------------------------------------- themes

    /** A theme file on the back end's file store, and the theme offered for that price. */
    private static void addTheme(String name, String price) throws Exception {
        okhttp3.OkHttpClient http = new okhttp3.OkHttpClient();
        okhttp3.RequestBody file = new okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                .addFormDataPart("file", name + ".skin", okhttp3.RequestBody.create(
                        okhttp3.MediaType.parse("application/octet-stream"), "skin-bytes".getBytes("UTF-8")))
                .build();
        okhttp3.Response uploaded = http.newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "/upload").post(file).build()).execute();
        String url = new JSONObject(uploaded.body().string()).getString("url");
        okhttp3.RequestBody theme = new okhttp3.FormBody.Builder().add("name", name).add("rmbCost", price).add("status", "0")
                .add("fileSize", "1536000").add("description", "夜空主题").add("downloadUrl", url).build();
        http.newCall(new okhttp3.Request.Builder().url(server.baseUrl() + "/admin/addTheme").post(theme).build()).execute().close();
    }

    @Test
    public void buyThenDownloadTheme() throws Exception {
        meTabWithPayPassword("13100000024");
        topUp("10");
        addTheme("星空13100000024", "3");
        PluggableUnitActivity themes = open(new Intent(RuntimeEnvironment.getApplication(), PluggableUnitActivity.class));
        final RecyclerView list = (RecyclerView) themes.findViewById(R.id.recyclerview);
        final View[] tile = new View[1];
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.measure(0, 0);
                list.layout(0, 0, 1000, 100000);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if ("星空13100000024".equals(rowText(list.getChildAt(i), R.id.title_tv))) {
                        tile[0] = list.getChildAt(i);
                    }
                }
                return tile[0] != null;
            }
        });
        tile[0].findViewById(R.id.img_adpater_plu).performClick();
        PluggableDetailActivitity detail = open(nextStarted(themes));
        assertEquals("购买:￥3.0", text(detail, R.id.theme_tv));
        assertEquals("1.46", text(detail, R.id.tv_num_detail));

        click(detail, R.id.theme_tv);
        Intent started = nextStarted(detail);
        assertEquals(3, started.getIntExtra("type", 0));
        SelectPayWayActivity pay = open(started);
        click(pay, R.id.layout_yunyue);
        click(pay, R.id.btn_submit);
        enterPayPassword(PAY_PASSWORD);
        awaitFinish(pay);
        assertEquals(999, shadowOf(pay).getResultCode());
        shadowOf(detail).receiveResult(started, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertEquals("下载", text(detail, R.id.theme_tv));
        assertEquals("7.00", balance());

        click(detail, R.id.theme_tv);
        awaitText(detail, R.id.theme_tv, "使用");
        java.io.File skin = new java.io.File(solid.ren.skinlibrary.utils.SkinFileUtils.getSkinDir(detail), "星空13100000024.skin");
        assertEquals("skin-bytes", new String(java.nio.file.Files.readAllBytes(skin.toPath()), "UTF-8"));
    }

    /** Opens the group chat, as the IM kit opens a conversation. */
    @SuppressWarnings("unchecked")
    private static Activity groupChat(MainActivity main, String groupId) throws Exception {
        finishChat();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return RongIMClient.getInstance().isConnected();
            }
        });
        RongIM.getInstance().startConversation(main, io.rong.imlib.model.Conversation.ConversationType.GROUP, groupId, "红包群");
        Intent intent = nextStarted(main);
        intent.setComponent(intent.resolveActivity(RuntimeEnvironment.getApplication().getPackageManager()));
        openChat = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(
                intent.getComponent().getClassName()), intent).setup();
        return openChat.get();
    }

    /** Logs in as the user, opens the group chat and taps its red packet. */
    private static Activity tapGroupPacket(String phone, String groupId) throws Exception {
        Activity chat = groupChat(open(logIn(phone, "secret1")), groupId);
        item(chatRows(chat).get(0)).performClick();
        return chat;
    }

    @Test
    public void luckyGroupPacketIsSharedUntilGone() throws Exception {
        for (String phone : new String[]{"13100000025", "13100000026", "13100000027"}) {
            register(phone, "secret1");
        }
        MainActivity main = meTabWithPayPassword("13100000028");
        topUp("5");
        final String group = "group_" + answer(new Call() {
            @Override
            public void run(HttpRequestCallBack callBack) {
                BaseRequestModelImpl.getInstance().createGroup("红包群", "", "", 1, callBack);
            }
        }).getJSONObject("group").getInt("group_id");
        Activity chat = groupChat(main, group);
        plugin(chat, "币富通");
        Intent started = nextStarted(chat);
        SendRedPacketActivity send = open(started);
        type(send, R.id.ed_input_red_packet_num, "2");
        typeMoney(send, R.id.ed_input_group_money, "1");
        type(send, R.id.ed_input_red_packet_decrip, "抢吧");
        click(send, R.id.btn_submit);
        enterPayPassword(PAY_PASSWORD);
        awaitFinish(send);
        shadowOf(chat).receiveResult(started, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        assertEquals("4.00", balance());

        Activity first = tapGroupPacket("13100000025", group);
        RedPacketGroupDetailsActivity detail = open(nextStarted(first));
        assertEquals("领取红包1/2个,总金额为1.00元", text(detail, R.id.red_packet_count));
        assertEquals("抢吧", text(detail, R.id.red_packet_descrip));
        java.math.BigDecimal firstShare = new java.math.BigDecimal(balance());

        Activity second = tapGroupPacket("13100000026", group);
        RedPacketGroupDetailsActivity full = open(nextStarted(second));
        assertEquals("领取红包2/2个,总金额为1.00元", text(full, R.id.red_packet_count));
        assertEquals(new java.math.BigDecimal("1.00"), firstShare.add(new java.math.BigDecimal(balance())));
        ListView list = (ListView) full.findViewById(R.id.lv_posts);
        int marks = 0;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View mark = row.findViewById(R.id.user_lucky_red);
            marks += mark != null && mark.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, marks);

        Activity late = tapGroupPacket("13100000027", group);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof LuckeyDialog;
            }
        });
        Dialog sorry = ShadowDialog.getLatestDialog();
        assertEquals("手慢了，红包已经被抢完", ((TextView) sorry.findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("0.00", balance());
        sorry.findViewById(R.id.check_other_lucky).performClick();
        RedPacketGroupDetailsActivity others = open(nextStarted(late));
        assertEquals(View.GONE, others.findViewById(R.id.red_packet_my_money).getVisibility());

        Activity mine = groupChat(open(logIn("13100000028", "secret1")), group);
        awaitRows(views(mine.getWindow().getDecorView(), ListView.class).get(0), 4);
        assertEquals("你的红包已被领完,小云是运气王", rowText(chatRows(mine).get(3), R.id.textview));
    }
}
