/*
 * Replacement of the app's own back end (which can't be had): the merchant area (招商) under <server_url>/business —
 * merchant applications, the merchant's suppliers and their goods, commissions and their withdrawals, settings
 * (get-config). Paths as business.base.BaseApi names them; JSON body and the query appid/nonce/timestamp/version/sign
 * as business.model.BusinessRequestModelImpl sends them (the user is the body's "uid", "user_id" for /account/detail;
 * no token is sent). Reviews are the platform operator's: POST /business/admin/review; sales (and the merchant's
 * commission on them) are the mall's: POST /business/admin/sale, and so is completing a commission withdrawal (2 into
 * the user's wallet, 9 failed): POST /business/admin/withdraw.
 * Settings answered by get-config come from the system properties "business.<name>" (e.g. business.service_tel).
 */
package com.pririren.yunyue.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.pririren.yunyue.server.CommunityModule.map;
import static com.pririren.yunyue.server.CommunityModule.now;

final class BusinessModule {

    /** The app id and secret BusinessRequestModelImpl.makeSignBusiness signs with. */
    private static final String APP_ID = "YOUR_APP_ID", APP_SECRET = "YOUR_APP_SECRET";
    private static final String PREFIX = "/business/attract-investment/";

    static final class Merchant {
        int id, status;
        String idCardImage, signature, validateInfo = "";
    }

    static final class Supplier {
        int id, owner, status;
        String name, tel, image, validateInfo = "", earnest = "0.00";
        List<String> licenses = new ArrayList<>();
    }

    static final class Goods {
        int id, sid, owner, status, saleCount;     // owner: the merchant who stocked it
        String code, mainPic, price = "0.00", validateInfo = "";
        long validateTime;
    }

    private final Store store;
    private final Map<Integer, Merchant> merchants = new LinkedHashMap<>();   // by user id
    private final Map<Integer, Supplier> suppliers = new LinkedHashMap<>();
    private final Map<Integer, Goods> goods = new LinkedHashMap<>();
    private final List<Map<String, Object>> commissions = new ArrayList<>();  // {uid, commission, ..., time, create_time}
    private final List<Map<String, Object>> withdraws = new ArrayList<>();    // {uid, id, money, status, ...}

    private BusinessModule(Store store) {
        this.store = store;
    }

    static void register(ReplacementServer s) {
        BusinessModule m = new BusinessModule(s.store);
        m.signed(s, PREFIX + "user-status", req -> {
            Merchant x = m.merchants.get(m.user(req, "uid").id);
            if (x == null) {
                throw new ApiError("NOT_FOUND", "NOT_FOUND");   // MineDetailsPresenterImpl tests the message
            }
            Map<String, Object> r = map("status", x.status);
            r.put("validate_info", x.validateInfo);
            r.put("id", x.id);
            return r;
        });
        m.signed(s, PREFIX + "user-request", req -> {
            Store.User u = m.user(req, "uid");
            Merchant x = m.merchants.get(u.id);
            if (x != null && x.status != 9) {
                throw new ApiError("REPEAT_REQUEST", x.status == 3 ? "您已是招商合伙人" : "申请正在审核中");
            }
            if (x == null) {
                x = new Merchant();
                x.id = m.store.nextId();
                m.merchants.put(u.id, x);
            }
            x.idCardImage = req.require("id_card_image");
            x.signature = req.require("signature");
            x.status = 2;
            x.validateInfo = "";
            return map("error", "");    // AuthenticationImpl reads "error" from the success body
        });
        Route list = req -> m.supplierList(req);
        m.signed(s, PREFIX + "supplier-list", list);
        m.signed(s, PREFIX + "commission-supplier-list", list);
        m.signed(s, PREFIX + "pub-supplier-list", list);
        m.signed(s, PREFIX + "supplier-detail", req -> {
            m.user(req, "uid");
            return map("supplier", m.supplierJson(m.supplier(req.require("sid"))));
        });
        m.signed(s, PREFIX + "add-supplier", req -> {
            Store.User u = m.user(req, "uid");
            Supplier x;
            if (req.param("id") != null) {
                x = m.supplier(req.param("id"));
                if (x.owner != u.id) {
                    throw new ApiError("NO_PERMISSION", "不能修改他人的供应商");
                }
            } else {
                x = new Supplier();
                x.id = m.store.nextId();
                x.owner = u.id;
                m.suppliers.put(x.id, x);
            }
            x.name = req.require("company_name");
            x.tel = req.require("contact_tel");
            x.image = req.require("company_image");
            List<String> l = new Gson().fromJson(req.param("license_image_list"), new TypeToken<List<String>>() { }.getType());
            x.licenses = new ArrayList<>();
            for (String i : l == null ? new ArrayList<String>() : l) {
                x.licenses.add(i == null ? "" : i);
            }
            x.status = 2;
            x.validateInfo = "";
            return map("supplier", map("id", x.id));
        });
        m.signed(s, PREFIX + "goods-list", req -> {
            Store.User u = m.user(req, "uid");
            Supplier x = m.supplier(req.require("sid"));
            int status = req.intParam("status", 0);
            List<Object> l = new ArrayList<>();
            int ready = 0;
            for (Goods g : m.goods.values()) {
                if (g.sid != x.id || g.owner != u.id) {
                    continue;
                }
                if (g.status == status) {
                    l.add(m.goodsJson(g));
                }
                if (g.status == 3) {
                    ready++;   // passed review, waiting for sale (MyGoodsWaitForSaleListActivity lists status 3)
                }
            }
            Map<String, Object> r = ReplacementServer.pageOf("goods_list", l, Math.max(1, req.intParam("page", 1)), 20);
            r.put("ready_count", String.valueOf(ready));
            return r;
        });
        m.signed(s, PREFIX + "goods-detail", req -> {
            m.user(req, "uid");
            return map("goods", m.goodsJson(m.goods(req.require("gid"), 0)));
        });
        m.signed(s, PREFIX + "add-goods", req -> {
            Store.User u = m.user(req, "uid");
            Supplier x = m.supplier(req.require("sid"));
            if (x.owner != u.id && x.status != 4) {     // anyone may stock from a public (cooperating) supplier
                throw new ApiError("NO_PERMISSION", "不能为他人的供应商添加商品");
            }
            List<Map<String, String>> l = new Gson().fromJson(req.require("goods_list"), new TypeToken<List<Map<String, String>>>() { }.getType());
            for (Map<String, String> i : l) {
                for (Goods g : m.goods.values()) {
                    if (g.sid == x.id && g.code.equals(i.get("code"))) {
                        throw new ApiError("REPEAT_GOODS", "商品已存在：" + g.code);
                    }
                }
            }
            List<Object> added = new ArrayList<>();
            for (Map<String, String> i : l) {
                Goods g = new Goods();
                g.id = m.store.nextId();
                g.sid = x.id;
                g.owner = u.id;
                g.code = i.get("code");
                g.mainPic = i.get("main_pic");
                g.status = 1;
                m.goods.put(g.id, g);
                added.add(m.goodsJson(g));
            }
            return map("goods_list", added);
        });
        m.signed(s, PREFIX + "revoke-goods", req -> {
            m.goods(req.require("gid"), m.user(req, "uid").id, 2).status = 1;
            return null;
        });
        m.signed(s, PREFIX + "set-goods-deliver", req -> {
            Store.User u = m.user(req, "uid");
            // the sample's barcode scanned on the goods list (ScanActivity2) comes without an id
            Goods g = m.goods(req.param("id") != null ? req.param("id") : m.goodsByCode(u.id, req.require("code")), u.id, 1, 9);
            if (!g.code.equals(req.param("code"))) {
                throw new ApiError("PARAM_ERROR", "商品条码不符");
            }
            g.status = 2;
            return null;
        });
        m.signed(s, PREFIX + "delete-goods", req -> {
            m.goods.remove(m.goods(req.require("gid"), m.user(req, "uid").id, 1, 9).id);
            return null;
        });
        m.signed(s, PREFIX + "change-goods-pic", req -> {
            m.goods(req.require("id"), m.user(req, "uid").id, 1, 2, 9).mainPic = req.require("main_pic");
            return null;
        });
        m.signed(s, PREFIX + "commission-list", req -> {
            Store.User u = m.user(req, "uid");
            int day = req.intParam("day", 0);
            long since = day <= 0 ? 0 : now() - day * 86400L;     // 0: all time (the 全部 tab)
            List<Object> l = new ArrayList<>();
            BigDecimal sum = BigDecimal.ZERO.setScale(2);
            for (Map<String, Object> c : m.commissions) {
                if (c.get("uid").equals(u.id) && (Long) c.get("time") >= since) {
                    l.add(c);
                    sum = sum.add(new BigDecimal((String) c.get("commission")));
                }
            }
            Map<String, Object> r = map("commission_list", l);
            r.put("amount_money", sum.toPlainString());
            return r;
        });
        m.signed(s, "/business/account/detail", req -> {
            Map<String, Object> r = map("error", "");    // InvCenterPresenterImpl reads "error" from the success body
            r.put("account", map("commission", m.commission(m.user(req, "user_id")).toPlainString()));
            return r;
        });
        m.signed(s, PREFIX + "user-contract", req -> {
            Store.User u = m.user(req, "uid");
            Merchant x = m.merchants.get(u.id);
            String html = System.getProperty("business.contract_html");
            if (x == null || x.status != 3 || html == null) {
                throw new ApiError("NOT_FOUND", "暂无签约信息");
            }
            Map<String, Object> r = map("contract_name", System.getProperty("business.contract_name", ""));
            r.put("html", html);
            return r;
        });
        m.signed(s, PREFIX + "get-config", req -> {
            String name = req.require("name");
            Map<String, Object> r = map("name", name);
            r.put("value", System.getProperty("business." + name, ""));
            return r;
        });
        m.signed(s, PREFIX + "commission-withdraw-list", req -> {
            Store.User u = m.user(req, "uid");
            List<Object> l = new ArrayList<>();
            for (int i = m.withdraws.size() - 1; i >= 0; i--) {
                if (m.withdraws.get(i).get("uid").equals(u.id)) {
                    l.add(m.withdraws.get(i));
                }
            }
            return ReplacementServer.pageOf("commission_withdraw_list", l, req.intParam("page", 1), 20);
        });
        m.signed(s, PREFIX + "commission-withdraw", req -> {
            Store.User u = m.user(req, "uid");
            BigDecimal money = WalletModule.amount(req.require("money"));
            if (u.payPassword == null) {
                throw new ApiError("NO_PAY_PASSWORD", "请先设置支付密码");
            }
            if (!u.payPassword.equals(req.param("payment_password"))) {
                throw new ApiError("PAY_PASSWORD_ERROR", "支付密码错误");
            }
            if (m.commission(u).compareTo(money) < 0) {
                throw new ApiError("BALANCE_NOT_ENOUGH", "可提现佣金不足");
            }
            Map<String, Object> w = map("id", m.store.nextId());
            w.put("uid", u.id);
            w.put("money", money.toPlainString());
            w.put("status", 1);
            w.put("create_time", now());
            w.put("apply_time", now() + 2 * 86400);     // expected to arrive, as the wallet's withdrawals
            m.withdraws.add(w);
            return map("commission_withdraw", w);
        });
        // a sale in the mall of goods on sale (5): gid, amount, order_no and the merchant's commission on it
        s.route("/business/admin/sale", req -> {
            synchronized (m) {
                Goods g = m.goods(req.require("gid"), 0, 5);
                int amount = Math.max(1, req.intParam("amount", 1));
                g.saleCount += amount;
                Map<String, Object> c = map("uid", g.owner);
                c.put("order_no", req.require("order_no"));
                c.put("price", g.price);
                c.put("O_price", g.price);
                c.put("amount", String.valueOf(amount));
                c.put("money", new BigDecimal(g.price).multiply(BigDecimal.valueOf(amount)).toPlainString());
                c.put("commission", WalletModule.amount(req.require("commission")).toPlainString());
                c.put("time", now());
                c.put("create_time", CommunityModule.date(now()));   // shown as "<create_time>售出"
                c.put("goods", m.goodsJson(g));
                m.commissions.add(c);
                return c;
            }
        });
        // the mall completes a commission withdrawal (id): 2 into the user's wallet, 9 failed (stays with the commission)
        s.route("/business/admin/withdraw", req -> {
            synchronized (m) {
                int status = req.intParam("status", 0);
                if (status != 2 && status != 9) {
                    throw new ApiError("PARAM_ERROR", "status 不正确");
                }
                for (Map<String, Object> w : m.withdraws) {
                    if (String.valueOf(w.get("id")).equals(req.param("id")) && w.get("status").equals(1)) {
                        w.put("status", status);
                        if (status == 2) {
                            w.put("apply_time", now());
                            WalletModule.of(m.store).credit(m.store.userById((Integer) w.get("uid")),
                                    new BigDecimal((String) w.get("money")), "佣金提现", 2, "佣金提现到账");
                        }
                        return w;
                    }
                }
                throw new ApiError("NOT_FOUND", "待处理的提现不存在");
            }
        });
        // the platform operator's review: kind merchant (id = user id) | supplier | goods, status, validate_info, price
        s.route("/business/admin/review", req -> {
            synchronized (m) {
                int id = req.intParam("id", 0), status = req.intParam("status", 0);
                String info = req.param("validate_info") == null ? "" : req.param("validate_info");
                String kind = req.require("kind");
                if (kind.equals("merchant") && m.merchants.containsKey(id)) {
                    m.merchants.get(id).status = status;
                    m.merchants.get(id).validateInfo = info;
                } else if (kind.equals("supplier") && m.suppliers.containsKey(id)) {
                    m.suppliers.get(id).status = status;
                    m.suppliers.get(id).validateInfo = info;
                } else if (kind.equals("goods") && m.goods.containsKey(id)) {
                    Goods g = m.goods.get(id);
                    g.status = status;
                    g.validateInfo = info;
                    g.validateTime = now();
                    if (req.param("price") != null) {
                        g.price = WalletModule.amount(req.param("price")).toPlainString();
                    }
                } else {
                    throw new ApiError("NOT_FOUND", "审核对象不存在");
                }
                return null;
            }
        });
    }

    /** A route that first checks the query signature: sign = md5(appid + nonce + timestamp + version + secret). */
    private void signed(ReplacementServer s, String path, Route r) {
        s.route(path, req -> {
            String sign = md5(APP_ID + req.param("nonce") + req.param("timestamp") + req.param("version") + APP_SECRET);
            if (!APP_ID.equals(req.param("appid")) || !sign.equalsIgnoreCase(String.valueOf(req.param("sign")))) {
                throw new ApiError("SIGN_ERROR", "签名错误");
            }
            synchronized (this) {
                return r.handle(req);
            }
        });
    }

    private static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private Store.User user(Request req, String key) throws ApiError {
        Store.User u = store.userById(req.intParam(key, 0));
        if (u == null) {
            throw new ApiError("TOKEN_ERROR", "登录已过期，请重新登录");
        }
        return u;
    }

    private Supplier supplier(String sid) throws ApiError {
        Supplier x = suppliers.get(parse(sid));
        if (x == null) {
            throw new ApiError("NOT_FOUND", "供应商不存在");
        }
        return x;
    }

    /** The goods, stocked by owner unless owner is 0, in one of the given states if any. */
    private Goods goods(String gid, int owner, int... states) throws ApiError {
        Goods g = goods.get(parse(gid));
        if (g == null || (owner != 0 && g.owner != owner)) {
            throw new ApiError("NOT_FOUND", "商品不存在");
        }
        for (int st : states) {
            if (g.status == st) {
                return g;
            }
        }
        if (states.length > 0) {
            throw new ApiError("STATUS_ERROR", "商品当前状态不能进行此操作");
        }
        return g;
    }

    /** The id of the owner's goods with that barcode, waiting for its sample (1) or rejected (9); "" if none. */
    private String goodsByCode(int owner, String code) {
        for (Goods g : goods.values()) {
            if (code.equals(g.code) && g.owner == owner && (g.status == 1 || g.status == 9)) {
                return String.valueOf(g.id);
            }
        }
        return "";
    }

    private static int parse(String id) {
        try {
            return Integer.parseInt(id.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * supplier-list: the user's suppliers; commission-supplier-list: those cooperating (4); pub-supplier-list: all
     * cooperating. The first two also hold a cooperating supplier where the user stocks goods; their rows count only
     * the user's own goods.
     */
    private Object supplierList(Request req) throws ApiError {
        Store.User u = user(req, "uid");
        String path = req.path();
        List<Object> l = new ArrayList<>();
        for (Supplier x : suppliers.values()) {
            boolean mine = x.owner == u.id, stocked = !mine && x.status == 4 && stocks(u.id, x.id);
            if (path.endsWith("pub-supplier-list")) {
                if (x.status == 4) {
                    l.add(supplierJson(x));
                }
            } else if (stocked || mine && (path.equals(PREFIX + "supplier-list") || x.status == 4)) {
                l.add(supplierJson(x, u.id));
            }
        }
        return ReplacementServer.pageOf("supplier_list", l, req.intParam("page", 1), 20);
    }

    private boolean stocks(int owner, int sid) {
        for (Goods g : goods.values()) {
            if (g.sid == sid && g.owner == owner) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> supplierJson(Supplier x) {
        return supplierJson(x, 0);
    }

    /** owner: 0 counts all the supplier's goods, else only that merchant's. */
    private Map<String, Object> supplierJson(Supplier x, int owner) {
        int count = 0, sold = 0;
        BigDecimal money = BigDecimal.ZERO.setScale(2);
        for (Goods g : goods.values()) {
            if (g.sid == x.id && (owner == 0 || g.owner == owner)) {
                count += g.status == 5 ? 1 : 0;     // goods on sale
                sold += g.saleCount;
                money = money.add(new BigDecimal(g.price).multiply(BigDecimal.valueOf(g.saleCount)));
            }
        }
        Map<String, Object> m = map("id", String.valueOf(x.id));
        m.put("company_name", x.name);
        m.put("contact_tel", x.tel);
        m.put("company_image", x.image);
        m.put("license_image_list", x.licenses);
        m.put("status", x.status);
        m.put("validate_info", x.validateInfo);
        m.put("earnest_money", x.earnest);
        m.put("goods_count", count);
        m.put("goods_sale_count", sold);
        m.put("goods_sale_amount", sold);
        m.put("goods_sale_money", money.toPlainString());
        return m;
    }

    private Map<String, Object> goodsJson(Goods g) {
        Map<String, Object> m = map("id", String.valueOf(g.id));
        m.put("code", g.code);
        m.put("main_pic", g.mainPic);
        m.put("price", g.price);
        m.put("sale_count", String.valueOf(g.saleCount));
        m.put("validate_time", String.valueOf(g.validateTime));
        m.put("status", g.status);
        m.put("validate_info", g.validateInfo);
        return m;
    }

    private BigDecimal commission(Store.User u) {
        BigDecimal sum = BigDecimal.ZERO.setScale(2);
        for (Map<String, Object> c : commissions) {
            if (c.get("uid").equals(u.id)) {
                sum = sum.add(new BigDecimal((String) c.get("commission")));
            }
        }
        for (Map<String, Object> w : withdraws) {
            if (w.get("uid").equals(u.id) && !Integer.valueOf(9).equals(w.get("status"))) {
                sum = sum.subtract(new BigDecimal((String) w.get("money")));
            }
        }
        return sum;
    }
}
