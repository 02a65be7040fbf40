/*
 * Replacement of the app's own back end (which can't be had): the wallet — balances, money records, recharge and
 * reward orders (paid only when the payment notice /pay/notify arrives; the payment stand-ins answer unpaid), pay
 * password checks, red packets (single / lucky split; the received and emptied notices go into the packet's chat
 * through the IM service), bank cards and withdrawals, rewards and their ranking.
 * Paths /api/<method> as newmodel.BaseRequestModelImpl sends them.
 */
package com.pririren.yunyue.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import static com.pririren.yunyue.server.CommunityModule.date;
import static com.pririren.yunyue.server.CommunityModule.map;
import static com.pririren.yunyue.server.CommunityModule.now;

final class WalletModule {

    /** Banks a card can be added for (the back end's list of supported banks). */
    private static final String[] BANKS = {"中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "交通银行",
            "招商银行", "中国邮政储蓄银行", "中信银行", "中国光大银行", "中国民生银行", "兴业银行", "浦发银行", "平安银行", "华夏银行"};
    private static final Map<Store, WalletModule> BY_STORE = Collections.synchronizedMap(new WeakHashMap<>());

    static final class Account {
        BigDecimal balance = BigDecimal.ZERO.setScale(2);
        final List<Map<String, Object>> records = new ArrayList<>();    // newest first
        final List<Map<String, Object>> rewards = new ArrayList<>();    // newest first
        final List<Map<String, Object>> cards = new ArrayList<>();
        final List<Map<String, Object>> withdraws = new ArrayList<>();  // newest first
        final List<Map<String, Object>> grabbed = new ArrayList<>();    // red packet shares received, newest first
    }

    static final class Order {
        int userId, themeId;
        String kind, remark;
        BigDecimal amount;
        Map<String, Object> record;
        boolean paid;
    }

    static final class Red {
        int id, sender, num, way, type;
        long time;
        String title, password, target;
        BigDecimal total;
        long[] shares;                   // cents, in grab order
        boolean refunded;
        final List<Map<String, Object>> details = new ArrayList<>();
        final List<Integer> grabbers = new ArrayList<>();
    }

    private final Store store;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, Account> accounts = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<Integer, Red> reds = new HashMap<>();
    private final Map<Integer, List<Integer>> boughtThemes = new HashMap<>();
    private ReplacementServer server;

    private WalletModule(Store store) {
        this.store = store;
    }

    static void register(ReplacementServer s) {
        WalletModule m = of(s.store);
        m.server = s;
        Store st = s.store;
        s.route("/api/getUserAccountDetail", req -> {
            Store.User u = st.requireUser(req);
            Map<String, Object> account = map("money", m.account(u).balance.toPlainString());
            account.put("score", u.flags.containsKey("score") ? u.flags.get("score") : 0);
            return map("account", account);
        });
        s.route("/api/getMoneyList", req -> {
            Account a = m.account(st.requireUser(req));
            synchronized (m) {
                return ReplacementServer.pageOf("list", a.records, req.intParam("nowPage", 1), 20);
            }
        });
        s.route("/api/getWithDrawStatus", req -> {
            Store.User u = st.requireUser(req);
            Map<String, Object> r = map("isOpen", u.payPassword != null);
            r.put("desc", u.payPassword != null ? "" : "请先设置支付密码");
            return r;
        });
        s.route("/api/recharge", m::recharge);
        s.route("/api/rewardPay", m::rewardPay);
        s.route("/api/purchaseTheme", m::purchaseTheme);
        s.route("/pay/notify", m::notifyPaid);
        s.route("/api/getRewardList", m::rewardList);
        s.route("/api/sendRedPacket", m::sendRed);
        s.route("/api/receiveRedPacket", m::receiveRed);
        s.route("/api/getRedEnvelopeRecordList", m::redRecords);
        s.route("/api/getBankList", req -> {
            st.requireUser(req);
            List<Object> l = new ArrayList<>();
            for (int i = 0; i < BANKS.length; i++) {
                Map<String, Object> b = map("user_bankid", i + 1);
                b.put("bankname", BANKS[i]);
                b.put("logo", "");
                l.add(b);
            }
            return map("bankList", l);
        });
        s.route("/api/getWithDrawBankList", req -> {
            Account a = m.account(st.requireUser(req));
            synchronized (m) {
                return map("bankList", new ArrayList<>(a.cards));
            }
        });
        s.route("/api/postDeleteBankCard", req -> {
            Account a = m.account(st.requireUser(req));
            synchronized (m) {
                if (!a.cards.removeIf(c -> String.valueOf(c.get("id")).equals(req.param("id")))) {
                    throw new ApiError("NOT_FOUND", "银行卡不存在");
                }
            }
            return null;
        });
        s.route("/api/withDrawToCard", m::withdraw);
        s.route("/api/getWithDrawList", req -> {
            Account a = m.account(st.requireUser(req));
            synchronized (m) {
                return ReplacementServer.pageOf("withdrawList", a.withdraws, req.intParam("nowPage", 1), 20);
            }
        });
        s.route("/api/withDrawDetails", req -> {
            Account a = m.account(st.requireUser(req));
            synchronized (m) {
                for (Map<String, Object> w : a.withdraws) {
                    if (String.valueOf(w.get("id")).equals(req.param("id"))) {
                        return map("withdraw", w);
                    }
                }
            }
            throw new ApiError("NOT_FOUND", "提现记录不存在");
        });
    }

    // ---- shared with the other modules ----

    /** The wallet of this server (made on first use, so other modules may reach it while registering). */
    static WalletModule of(Store store) {
        return BY_STORE.computeIfAbsent(store, WalletModule::new);
    }

    /** Whether the user bought the theme (for the theme list's status). */
    synchronized boolean themeBought(Store.User u, int themeId) {
        return boughtThemes.getOrDefault(u.id, Collections.emptyList()).contains(themeId);
    }

    /** Money as the app sends it ("12", "12.5"): positive, at most 2 decimals. */
    static BigDecimal amount(String s) throws ApiError {
        try {
            BigDecimal b = new BigDecimal(s.trim());
            if (b.signum() > 0 && b.scale() <= 2) {
                return b.setScale(2);
            }
        } catch (RuntimeException ignored) {
            // below
        }
        throw new ApiError("PARAM_ERROR", "金额不正确");
    }

    /** Credits the user's balance and records it (type as in record()). */
    synchronized void credit(Store.User u, BigDecimal money, String remark, int type, String describe) {
        Account a = account(u);
        a.balance = a.balance.add(money);
        a.records.add(0, record("+", money, 1, describe, remark, type, ""));
    }

    /** A reward the user paid (打赏), listed by getRewardList and counted in its ranking. */
    synchronized void addReward(Store.User u, BigDecimal money, String remark) {
        Map<String, Object> r = map("money", money.toPlainString());
        r.put("remark", remark);
        r.put("create_time", now());
        account(u).rewards.add(0, r);
    }

    // ---- internals ----

    private synchronized Account account(Store.User u) {
        return accounts.computeIfAbsent(u.id, k -> new Account());
    }

    /** Checks the pay password and the balance, debits and records. */
    void debit(Store.User u, BigDecimal money, String payPassword, String remark, int type, String describe) throws ApiError {
        if (u.payPassword == null) {
            throw new ApiError("NO_PAY_PASSWORD", "请先设置支付密码");
        }
        if (!u.payPassword.equals(payPassword)) {
            throw new ApiError("PAY_PASSWORD_ERROR", "支付密码错误");
        }
        synchronized (this) {
            Account a = account(u);
            if (a.balance.compareTo(money) < 0) {
                throw new ApiError("BALANCE_NOT_ENOUGH", "余额不足");
            }
            a.balance = a.balance.subtract(money);
            a.records.add(0, record("-", money, 1, describe, remark, type, ""));
        }
    }

    /** One money record as WalletDetails: type 0 recharge (status 0 unpaid, 1 paid), 1 red packet, 2 withdrawal, 3 reward/purchase. */
    private static Map<String, Object> record(String prefix, BigDecimal money, int status, String describe, String remark, int type, String orderId) {
        Map<String, Object> r = map("prefix", prefix);
        r.put("money", money.toPlainString());
        r.put("status", status);
        r.put("describe", describe);
        r.put("remark", remark);
        r.put("create_time", now());
        r.put("order_id", orderId);
        r.put("type", type);
        return r;
    }

    /** An unpaid order for Alipay/WeChat: the answer holds what PayUtils hands to the payment SDK. */
    private Map<String, Object> order(Store.User u, String kind, BigDecimal amount, String remark, boolean alipay) {
        Order o = new Order();
        o.userId = u.id;
        o.kind = kind;
        o.amount = amount;
        o.remark = remark;
        String no = String.valueOf(System.currentTimeMillis()) + store.nextId();
        synchronized (this) {
            if (kind.equals("recharge")) {
                o.record = record("+", amount, 0, remark, remark, 0, no);
                account(u).records.add(0, o.record);
            }
            orders.put(no, o);
        }
        Map<String, Object> r = map("order_id", no);
        if (alipay) {
            r.put("alipay", "out_trade_no=" + no + "&total_amount=" + amount.toPlainString() + "&subject=" + remark);
        } else {
            Map<String, Object> w = map("partnerid", "");
            w.put("prepayid", no);
            w.put("noncestr", Long.toHexString(random.nextLong()));
            w.put("timestamp", String.valueOf(now()));
            w.put("sign", Integer.toHexString((no + w.get("noncestr") + w.get("timestamp")).hashCode()));
            r.put("weixin", new com.google.gson.Gson().toJson(w));
        }
        return r;
    }

    private Object recharge(Request req) throws ApiError {
        Store.User u = store.requireUser(req);
        BigDecimal money = amount(req.require("price"));
        // the app sends the pay channel's endpoint under "password": ".../alipay-recharge" or ".../weixin-app-recharge"
        String channel = String.valueOf(req.param("password"));
        if (!channel.contains("alipay") && !channel.contains("weixin")) {
            throw new ApiError("PARAM_ERROR", "请选择支付方式");
        }
        return order(u, "recharge", money, channel.contains("alipay") ? "支付宝充值" : "微信充值", channel.contains("alipay"));
    }

    private Object rewardPay(Request req) throws ApiError {
        Store.User u = store.requireUser(req);
        BigDecimal money = amount(req.require("reward"));
        int method = req.intParam("pay_method", 0);
        // the app sends the remark under "password" and the pay password under "id"
        String remark = req.param("password") == null ? "打赏" : req.param("password");
        if (method == 2) {
            debit(u, money, req.param("id"), remark, 3, remark);
            addReward(u, money, remark);
            return null;
        }
        return order(u, "reward", money, remark, method == 0);
    }

    private Object purchaseTheme(Request req) throws ApiError {
        Store.User u = store.requireUser(req);
        int id = req.intParam("theme_id", 0);
        Map<String, Object> theme = null;
        for (Map<String, Object> t : MiscModule.themes(server)) {
            if (t.get("id").equals(id)) {
                theme = t;
            }
        }
        if (theme == null) {
            throw new ApiError("NOT_FOUND", "主题不存在");
        }
        if (themeBought(u, id)) {
            throw new ApiError("REPEAT_BUY", "已购买该主题");
        }
        theme = new LinkedHashMap<>(theme);
        BigDecimal price = new BigDecimal(String.valueOf(theme.get("rmbCost"))).setScale(2, RoundingMode.HALF_UP);
        int platform = req.intParam("platform", 0);
        if (platform == 2) {
            if (price.signum() > 0) {
                debit(u, price, req.param("password"), "购买主题", 3, "购买主题" + theme.get("name"));
            }
            synchronized (this) {
                boughtThemes.computeIfAbsent(u.id, k -> new ArrayList<>()).add(id);
            }
            theme.put("status", 1);
            return map("theme", theme);
        }
        Map<String, Object> r = order(u, "theme", price, "购买主题" + theme.get("name"), platform == 0);
        orders.get(r.get("order_id")).themeId = id;
        r.put("theme", theme);
        return r;
    }

    /** The payment provider's notice that an order was paid (form/query out_trade_no or order_id). */
    private Object notifyPaid(Request req) throws ApiError {
        String no = req.param("out_trade_no") != null ? req.param("out_trade_no") : req.require("order_id");
        Order o;
        synchronized (this) {
            o = orders.get(no);
            if (o == null) {
                throw new ApiError("NOT_FOUND", "订单不存在");
            }
            if (o.paid) {
                return null;
            }
            o.paid = true;
        }
        Store.User u = store.userById(o.userId);
        if (o.kind.equals("recharge")) {
            synchronized (this) {
                Account a = account(u);
                a.balance = a.balance.add(o.amount);
                o.record.put("status", 1);
            }
        } else if (o.kind.equals("reward")) {
            addReward(u, o.amount, o.remark);
        } else {
            synchronized (this) {
                boughtThemes.computeIfAbsent(u.id, k -> new ArrayList<>()).add(o.themeId);
            }
        }
        return null;
    }

    private Object rewardList(Request req) throws ApiError {
        Store.User u = store.requireUser(req);
        Map<String, Object> r;
        List<Object[]> totals = new ArrayList<>();
        synchronized (this) {
            r = ReplacementServer.pageOf("rewardList", account(u).rewards, req.intParam("currentPage", 1), 20);
            for (Map.Entry<Integer, Account> e : accounts.entrySet()) {
                BigDecimal sum = BigDecimal.ZERO.setScale(2);
                for (Map<String, Object> x : e.getValue().rewards) {
                    sum = sum.add(new BigDecimal((String) x.get("money")));
                }
                if (sum.signum() > 0) {
                    totals.add(new Object[]{sum, e.getKey()});
                }
            }
        }
        totals.sort((a, b) -> ((BigDecimal) b[0]).compareTo((BigDecimal) a[0]));
        List<Object> list = new ArrayList<>();
        for (Object[] t : totals) {
            Map<String, Object> x = map("user", CommunityModule.user(store.userById((Integer) t[1])));
            x.put("total", ((BigDecimal) t[0]).toPlainString());
            list.add(x);
        }
        r.put("list", list);
        return r;
    }

    // ---- red packets ----

    private Object sendRed(Request req) throws ApiError {
        Store.User u = store.requireUser(req);
        int num = req.intParam("num", 1);
        int lucky = req.intParam("is_rand", 0);
        String target = req.require("targetRongCloudUid");
        BigDecimal money = amount(req.require("money"));
        if (num < 1 || num > 100) {
            throw new ApiError("PARAM_ERROR", "红包个数不正确");
        }
        // a lucky packet (and a one-packet one) sends the total; a normal group packet sends the amount of each
        BigDecimal total = lucky == 1 || num == 1 ? money : money.multiply(BigDecimal.valueOf(num));
        long cents = total.movePointRight(2).longValueExact();
        if (cents < num) {
            throw new ApiError("PARAM_ERROR", "单个红包金额不能少于0.01元");
        }
        Red r = new Red();
        r.shares = new long[num];
        if (lucky == 1) {
            long[] cuts = new long[num + 1];
            for (int i = 1; i < num; i++) {
                cuts[i] = (long) (random.nextDouble() * (cents - num + 1));
            }
            cuts[num] = cents - num;
            Arrays.sort(cuts);
            for (int i = 0; i < num; i++) {
                r.shares[i] = 1 + cuts[i + 1] - cuts[i];
            }
        } else {
            Arrays.fill(r.shares, cents / num);
        }
        String title = req.param("params") == null || req.param("params").isEmpty() ? "恭喜发财，大吉大利！" : req.param("params");
        // the pay password comes as "digest"; "paspwd" is the packet's own password (empty in the app)
        debit(u, total, req.param("digest"), "发红包", 1, title);
        r.id = store.nextId();
        r.sender = u.id;
        r.num = num;
        r.way = lucky == 1 ? 0 : 1;
        r.type = num > 1 || !target.startsWith("user_") ? 1 : 0;
        r.time = now();
        r.title = title;
        r.password = req.param("paspwd") == null ? "" : req.param("paspwd");
        r.target = target;
        r.total = total;
        synchronized (this) {
            reds.put(r.id, r);
            return map("red", renderRed(r));
        }
    }

    /** Grabs a share for the caller (once, while any is left, not after expiry) and answers newvalue.RedPacketValue. */
    private Object receiveRed(Request req) throws ApiError {
        Store.User u = store.requireUser(req);
        synchronized (this) {
            Red r = reds.get(req.intParam("redpacket_id", 0));
            if (r == null) {
                throw new ApiError("NOT_FOUND", "红包不存在");
            }
            int left = r.num - r.grabbers.size();
            if (!r.refunded && left > 0 && now() > r.time + 86400) {
                BigDecimal rest = remaining(r);
                r.refunded = true;
                credit(store.userById(r.sender), rest, "红包退款", 1, "红包过期退回");
            }
            boolean mayGrab = r.type == 1 || (u.id != r.sender && r.target.equals("user_" + u.id));
            if (mayGrab && !r.refunded && left > 0 && !r.grabbers.contains(u.id)) {
                BigDecimal share = BigDecimal.valueOf(r.shares[r.grabbers.size()], 2);
                r.grabbers.add(u.id);
                Map<String, Object> d = map("id", store.nextId());
                d.put("red_id", r.id);
                d.put("get_user_id", u.id);
                d.put("get_red_price", share.toPlainString());
                d.put("create_time", now());
                d.put("get_luck_red", 0);
                d.put("user", small(u));
                r.details.add(d);
                account(u).grabbed.add(0, d);
                credit(u, share, "领取红包", 1, r.title);
                notice(r, u, "REDRECEIVED", "receiveUser", small(u));
                Object lucky = new LinkedHashMap<>();
                if (r.grabbers.size() == r.num && r.way == 0 && r.num > 1) {
                    Map<String, Object> best = r.details.get(0);
                    for (Map<String, Object> x : r.details) {
                        if (new BigDecimal((String) x.get("get_red_price")).compareTo(new BigDecimal((String) best.get("get_red_price"))) > 0) {
                            best = x;
                        }
                    }
                    best.put("get_luck_red", 1);
                    lucky = best.get("user");
                }
                if (r.grabbers.size() == r.num) {
                    notice(r, u, "REDEMPTY", "luckyUser", lucky);
                }
            }
            Map<String, Object> out = map("red", renderRed(r));
            for (Map<String, Object> d : r.details) {
                if (d.get("get_user_id").equals(u.id)) {
                    out.put("redDetail", d);
                }
            }
            // the sender without a share of his own still sees the packet's details (an empty detail, id 0);
            // anyone else without a share gets none ("手慢了")
            if (!out.containsKey("redDetail") && u.id == r.sender) {
                out.put("redDetail", new LinkedHashMap<>());
            }
            return out;
        }
    }

    private Object redRecords(Request req) throws ApiError {
        Store.User u = store.requireUser(req);
        synchronized (this) {
            List<Map<String, Object>> list = new ArrayList<>();
            BigDecimal sum = BigDecimal.ZERO.setScale(2);
            int luckyCount = 0;
            for (Map<String, Object> d : account(u).grabbed) {
                Red r = reds.get((Integer) d.get("red_id"));
                Map<String, Object> x = new LinkedHashMap<>(d);
                Map<String, Object> red = map("id", r.id);
                red.put("bonus_type", r.type);
                red.put("red_way", r.way);
                red.put("sendUser", small(store.userById(r.sender)));
                x.put("red", red);
                list.add(x);
                sum = sum.add(new BigDecimal((String) d.get("get_red_price")));
                luckyCount += (Integer) d.get("get_luck_red");
            }
            Map<String, Object> out = ReplacementServer.pageOf("redDetailList", list, req.intParam("currentPage", 1), 20);
            Map<String, Object> st = map("amountMoney", sum.toPlainString());
            st.put("amountCount", list.size());
            st.put("luckyCount", luckyCount);
            out.put("statistics", st);
            return out;
        }
    }

    /**
     * A notice (chat.rong.RedNoticeMessage: {"content": JSON text of red, sendUser and who}) from the grabber into the
     * packet's conversation, sent to the sender, the grabber and a group's members through the IM service.
     */
    private void notice(Red r, Store.User grabber, String type, String whoKey, Object who) {
        Map<String, Object> c = map("red", map("id", r.id));
        c.put("sendUser", small(store.userById(r.sender)));
        c.put(whoKey, who);
        Set<Integer> to = new LinkedHashSet<>(Arrays.asList(grabber.id, r.sender));
        boolean group = r.target.startsWith("group_");
        GroupsModule groups = GroupsModule.of(store);
        if (group && groups != null) {
            synchronized (groups) {
                for (GroupsModule.Group g : groups.groups.values()) {
                    if (r.target.equals("group_" + g.id)) {
                        to.addAll(g.members.keySet());
                    }
                }
            }
        }
        store.sendImMessage(to, "user_" + grabber.id, group ? "GROUP" : "PRIVATE", group ? r.target : "user_" + r.sender,
                type, server.gson().toJson(map("content", server.gson().toJson(c))));
    }

    private static BigDecimal remaining(Red r) {
        long c = 0;
        for (int i = r.grabbers.size(); i < r.num; i++) {
            c += r.shares[i];
        }
        return BigDecimal.valueOf(c, 2);
    }

    private Map<String, Object> renderRed(Red r) {
        Map<String, Object> m = map("id", r.id);
        m.put("send_user", r.sender);
        m.put("send_money", r.total.toPlainString());
        m.put("bonus_type", r.type);
        m.put("bonus_status", r.grabbers.size() == r.num ? 1 : r.refunded ? 2 : 0);
        m.put("red_title", r.title);
        m.put("num", r.num);
        m.put("red_password", r.password);
        m.put("extra", remaining(r));
        m.put("red_way", r.way);
        m.put("single", r.way == 1 ? BigDecimal.valueOf(r.shares[0], 2).toPlainString() : "");
        m.put("end_time", r.time + 86400);
        m.put("is_refund", r.refunded ? 1 : 0);
        m.put("sendUser", small(store.userById(r.sender)));
        m.put("redDetailList", new ArrayList<>(r.details));
        return m;
    }

    private static Map<String, Object> small(Store.User u) {
        Map<String, Object> m = map("user_id", u.id);
        m.put("user_nick_name", u.nickname);
        m.put("user_logo", u.avatar);
        return m;
    }

    // ---- withdrawals ----

    private Object withdraw(Request req) throws ApiError {
        Store.User u = store.requireUser(req);
        BigDecimal money = amount(req.require("money"));
        Account a = account(u);
        Map<String, Object> card = null;
        synchronized (this) {
            String wid = req.param("withdrawId");
            if (wid != null && !wid.isEmpty()) {
                for (Map<String, Object> c : a.cards) {
                    if (String.valueOf(c.get("tixianid")).equals(wid)) {
                        card = c;
                    }
                }
                if (card == null) {
                    throw new ApiError("NOT_FOUND", "银行卡不存在");
                }
            }
        }
        if (card == null) {
            String cardNo = req.require("cardNo");
            card = map("id", store.nextId());
            card.put("tixianid", card.get("id"));
            card.put("user_bankid", req.require("bankId"));
            card.put("bankname", req.require("bankName"));
            card.put("logo", "");
            card.put("bankcardnum", cardNo);
            card.put("truename", req.require("accountName"));
            card.put("province", req.param("province"));
            card.put("city", req.param("city"));
        }
        debit(u, money, req.param("paymentPassword"), "提现", 2, "提现到" + card.get("bankname"));
        long t = now();
        Map<String, Object> w = map("id", store.nextId());
        w.put("createtime", date(t));
        w.put("endtime", date(t + 2 * 86400));
        w.put("status", "0");
        w.put("bankname", card.get("bankname"));
        w.put("bankcardnum", card.get("bankcardnum"));
        w.put("money", money.toPlainString());
        w.put("money1", money.toPlainString());
        synchronized (this) {
            if (!a.cards.contains(card)) {
                final Object no = card.get("bankcardnum");
                a.cards.removeIf(c -> c.get("bankcardnum").equals(no));
                a.cards.add(card);
            }
            a.withdraws.add(0, w);
        }
        return map("withdraw", w);
    }
}
