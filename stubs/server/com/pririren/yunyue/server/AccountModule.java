/*
 * Replacement of the app's own back end (which can't be had): accounts — login (phone + password, QQ/WeChat openid),
 * register and password reset with SMS codes, profile fields, settings flags, position, feedback and complaints,
 * identity verification, app version; plus the /sms/send, /im/connect, /im/pull (the IM command messages Store
 * queued for the user of an IM token), /upload and /files/* routes.
 * Flags other modules may read from Store.User.flags: "push", "nearby", "stranger" (Integer, absent = 1 = on),
 * "lat", "lng" (Double), "province", "city", "district", "score", "levelPoint" (Integer), "signInDate" (yyyy-MM-dd),
 * "cover" (String, set by whoever saves the moments cover), "chatBg" (String, all-chats background).
 * The user's level follows from the level points (LEVEL_POINTS).
 */
package com.pririren.yunyue.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

public final class AccountModule {

    private final ReplacementServer s;
    private final Store store;
    private final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private final List<Map<String, Object>> complaints = new ArrayList<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The newest app version the server offers (set through /admin/setAppVersion). */
    private final Map<String, Object> appVersion = new LinkedHashMap<>();

    private AccountModule(ReplacementServer s) {
        this.s = s;
        this.store = s.store;
    }

    /** A profile field of the logged-in user, set from one required parameter. */
    private static void profileField(ReplacementServer s, String path, String param, BiConsumer<Store.User, String> set) {
        s.route(path, r -> {
            Store.User u = s.store.requireUser(r);
            String v = r.require(param);
            synchronized (s.store) {
                set.accept(u, v);
            }
            return null;
        });
    }

    static void register(ReplacementServer s) {
        AccountModule m = new AccountModule(s);
        Store store = s.store;
        m.appVersion.put("api_version", "");
        m.appVersion.put("android_version", "");
        m.appVersion.put("android_download_source", "");
        m.appVersion.put("android_download_url", "");
        m.appVersion.put("update_info", "");

        s.route("/sms/send", r -> {
            String phone = r.require("phone");
            String code = store.issueSmsCode(phone);
            System.out.println("SMS code for " + phone + ": " + code);
            return null;
        });
        s.route("/im/connect", r -> {
            Store.User u = store.userByImToken(r.param("token"));
            if (u == null) {
                throw new ApiError("TOKEN_ERROR", "登录已过期，请重新登录");
            }
            return map("userId", "user_" + u.id);
        });
        s.route("/im/pull", r -> {
            Store.User u = store.userByImToken(r.param("token"));
            if (u == null) {
                throw new ApiError("TOKEN_ERROR", "登录已过期，请重新登录");
            }
            return map("messages", store.takeImCommands(u.id));
        });
        s.route("/upload", r -> {
            byte[] data = r.file("file");
            if (data == null) {
                throw new ApiError("PARAM_ERROR", "file 不能为空");
            }
            String name = r.param("name");
            if (name == null || name.isEmpty()) {
                name = store.nextId() + "_" + (r.param("filename") == null ? "file" : r.param("filename"));
            }
            m.files.put(name, data);
            return map("url", s.baseUrl() + "/files/" + name);
        });
        s.route("/files/*", r -> {
            byte[] data = m.files.get(r.path().substring("/files/".length()));
            if (data == null) {
                throw new ApiError("NOT_FOUND", "文件不存在");
            }
            return data;
        });

        s.route("/api/login", r -> {
            Store.User u = store.userByPhone(r.require("phone"));
            if (u == null) {
                throw new ApiError("NOT_FOUND", "用户不存在");
            }
            if (!u.password.equals(r.require("password"))) {
                throw new ApiError("PASSWORD_ERROR", "密码错误");
            }
            u.flags.put("registrationId", r.param("id") == null ? "" : r.param("id"));
            return m.login(u);
        });
        s.route("/api/thirdLogin", r -> {
            String qq = r.param("qqOpenId");
            String wx = r.param("wxOpenId");
            if (empty(qq) && empty(wx)) {
                throw new ApiError("PARAM_ERROR", "openid 不能为空");
            }
            Store.User u = m.byOpenId(qq, wx);
            if (u == null) {
                throw new ApiError("NOT_FOUND", "该账号未绑定手机号");
            }
            return m.login(u);
        });
        s.route("/api/threeLogin", r -> {
            Store.User u = store.userByPhone(r.require("user_mobile"));
            if (u == null) {
                throw new ApiError("NOT_FOUND", "用户不存在");
            }
            if (!u.password.equals(r.require("invite_code"))) {
                throw new ApiError("PASSWORD_ERROR", "密码错误");
            }
            String qq = r.param("user_qq");
            String wx = r.param("user_wx");
            if (empty(qq) && empty(wx)) {
                throw new ApiError("PARAM_ERROR", "openid 不能为空");
            }
            Store.User other = m.byOpenId(qq, wx);
            if (other != null && other != u) {
                throw new ApiError("OPENID_BOUND", "该第三方账号已绑定其他手机号");
            }
            synchronized (store) {
                if (!empty(qq)) {
                    u.qqOpenId = qq;
                }
                if (!empty(wx)) {
                    u.wxOpenId = wx;
                }
            }
            return m.login(u);
        });
        s.route("/api/register", r -> {
            String mobile = r.require("mobile");
            String password = r.require("password");
            store.checkSmsCode(mobile, r.require("smsCode"));
            String qq = r.param("qq_openid");
            String wx = r.param("wx_openid");
            if ((!empty(qq) || !empty(wx)) && m.byOpenId(qq, wx) != null) {
                throw new ApiError("OPENID_BOUND", "该第三方账号已绑定其他手机号");
            }
            synchronized (store) {
                if (store.userByPhone(mobile) != null) {
                    throw new ApiError("PHONE_EXISTS", "该手机号已注册");
                }
                Store.User u = store.addUser(mobile, password, r.param("nickname"));
                u.qqOpenId = empty(qq) ? "" : qq;
                u.wxOpenId = empty(wx) ? "" : wx;
                u.flags.put("invitedBy", r.param("invitation_id") == null ? "" : r.param("invitation_id"));
                return map("uid", u.id);
            }
        });
        s.route("/api/resetPassword", r -> {
            String phone = r.require("phone");
            String password = r.require("password");
            store.checkSmsCode(phone, r.require("smsCode"));
            Store.User u = store.userByPhone(phone);
            if (u == null) {
                throw new ApiError("NOT_FOUND", "用户不存在");
            }
            synchronized (store) {
                u.password = password;
            }
            return null;
        });
        s.route("/api/changePhone", r -> {
            Store.User u = store.requireUser(r);
            String mobile = r.require("mobile");
            m.checkPassword(u, r.require("password"));
            store.checkSmsCode(mobile, r.require("smscode"));
            m.setPhone(u, mobile);
            return null;
        });
        s.route("/api/postSaveMobile", r -> {
            Store.User u = store.requireUser(r);
            String mobile = r.require("mobile");
            m.checkPassword(u, r.require("password"));
            m.setPhone(u, mobile);
            return null;
        });

        s.route("/api/getUserDetail", r -> map("user", userJson(store.requireUser(r), true)));
        s.route("/api/getUserPublicInfo", r -> {
            Store.User me = store.requireUser(r);
            Store.User u = store.userById(r.intParam("userId", 0));
            if (u == null) {
                throw new ApiError("NOT_FOUND", "用户不存在");
            }
            Map<String, Object> user = userJson(u, u == me);
            CommunityModule posts = CommunityModule.of(store);
            user.put("communityImageList", posts == null ? new ArrayList<String>() : posts.pictures(me, u.id));
            return map("user", user);
        });
        profileField(s, "/api/postEditNickName", "nickName", (u, v) -> u.nickname = v);
        profileField(s, "/api/postSaveAddress", "address", (u, v) -> u.address = v);
        profileField(s, "/api/postSaveAvatar", "userAvatar", (u, v) -> u.avatar = v);
        s.route("/api/postSaveSign", r -> {
            Store.User u = store.requireUser(r);
            String v = r.param("userSign");
            synchronized (store) {
                u.sign = v == null ? "" : v;
            }
            return null;
        });
        profileField(s, "/api/postSaveUserBirthday", "birthday", (u, v) -> u.birthday = v);
        s.route("/api/postSaveUserSex", r -> {
            Store.User u = store.requireUser(r);
            int sex = r.intParam("sex", -1);
            if (sex < 0 || sex > 2) {
                throw new ApiError("PARAM_ERROR", "性别不正确");
            }
            synchronized (store) {
                u.sex = sex;
            }
            return null;
        });
        s.route("/api/postSaveUserNo", r -> {
            Store.User u = store.requireUser(r);
            String v = r.require("userNo");
            synchronized (store) {
                for (Store.User o : store.users()) {
                    if (o != u && v.equals(o.userNo)) {
                        throw new ApiError("USER_NO_EXISTS", "该号码已被使用");
                    }
                }
                u.userNo = v;
            }
            return null;
        });
        s.route("/api/savePayPasseord", r -> {
            Store.User u = store.requireUser(r);
            String p = r.require("password");
            // The app sends the SMS code sent to the user's phone as password_confirm.
            store.checkSmsCode(u.phone, r.require("password_confirm"));
            synchronized (store) {
                u.payPassword = p;
            }
            return null;
        });
        s.route("/api/keepOnLine", r -> {
            store.requireUser(r).flags.put("lastOnline", System.currentTimeMillis() / 1000);
            return null;
        });
        s.route("/api/userLogOut", r -> {
            Store.User u = store.requireUser(r);
            synchronized (store) {
                u.token = null;
                u.imToken = null;
            }
            return null;
        });
        s.route("/api/savePosition", r -> {
            Store.User u = store.requireUser(r);
            u.flags.put("lat", Double.parseDouble(num(r.param("latitude"))));
            u.flags.put("lng", Double.parseDouble(num(r.param("longitude"))));
            u.flags.put("province", text(r.param("province")));
            u.flags.put("city", text(r.param("city")));
            u.flags.put("district", text(r.param("district")));
            return null;
        });
        s.route("/api/updateVersion", r -> {
            Store.User u = store.requireUser(r);
            u.flags.put("version", text(r.param("version")));
            u.flags.put("client", text(r.param("client")));
            return null;
        });
        s.route("/api/getSdkVersion", r -> {
            Store.User u = store.requireUser(r);
            Map<String, Object> v;
            synchronized (m.appVersion) {
                v = new LinkedHashMap<>(m.appVersion);
            }
            Object mine = u.flags.get("version");
            v.put("need_update", mine != null
                    && versionToInt((String) v.get("android_version")) > versionToInt((String) mine));
            return v;
        });
        s.route("/admin/setAppVersion", r -> {
            synchronized (m.appVersion) {
                for (String k : new ArrayList<>(m.appVersion.keySet())) {
                    if (r.param(k) != null) {
                        m.appVersion.put(k, r.param(k));
                    }
                }
                return new LinkedHashMap<>(m.appVersion);
            }
        });

        m.flagRoutes("getFriendPushState", "setFriendPushState", "isPush", "push");
        m.flagRoutes("getIsOpenNearBy", "setIsOpenNearBy", "isOpenNearby", "nearby");
        m.flagRoutes("getIsOpenStranger", "setIsOpenStranger", "isOpenStranger", "stranger");

        s.route("/api/feedBack", r -> {
            Store.User u = store.requireUser(r);
            Map<String, Object> f = record(u, r, "title", "content", "images", "client", "version");
            if (empty(r.param("content"))) {
                throw new ApiError("PARAM_ERROR", "content 不能为空");
            }
            synchronized (m.feedbacks) {
                m.feedbacks.add(f);
            }
            return null;
        });
        s.route("/api/postComplainUser", r -> {
            Store.User u = store.requireUser(r);
            if (store.userById(r.intParam("userId", 0)) == null) {
                throw new ApiError("NOT_FOUND", "用户不存在");
            }
            Map<String, Object> f = record(u, r, "userId", "type", "title", "reason", "images", "version", "client");
            synchronized (m.complaints) {
                m.complaints.add(f);
            }
            return null;
        });
        s.route("/api/postSecurityVerification", r -> {
            Store.User u = store.requireUser(r);
            u.flags.put("verifyImg", r.require("frontIdCard"));
            u.flags.put("verifyStatus", "1");
            u.flags.put("verifyReject", "");
            return null;
        });
        s.route("/api/getVerification", r -> {
            Store.User u = store.requireUser(r);
            Map<String, Object> v = new LinkedHashMap<>();
            if (u.flags.containsKey("verifyStatus")) {
                v.put("status", u.flags.get("verifyStatus"));
                v.put("img_url", u.flags.get("verifyImg"));
                v.put("reject_info", u.flags.get("verifyReject"));
            }
            return v;
        });
    }

    /** The level points at which each level starts (level 1 at 0), and the levels' names. */
    private static final int[] LEVEL_POINTS = {0, 20, 50, 100, 200, 500, 1000};
    private static final String[] LEVEL_NAMES = {"新手", "初级会员", "中级会员", "高级会员", "资深会员", "白金会员", "钻石会员"};

    /** The fields of the app's UserDetailValue; the phone number only for the user himself. */
    public static Map<String, Object> userJson(Store.User u, boolean self) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", u.id);
        m.put("user_nick_name", u.nickname);
        m.put("user_logo", u.avatar);
        m.put("user_sex", u.sex);
        m.put("user_signature", u.sign);
        m.put("user_address", u.address);
        m.put("user_birthday", u.birthday);
        m.put("user_no", u.userNo);
        m.put("user_self_recommend_code", String.valueOf(u.id));
        m.put("user_cover", text((String) u.flags.get("cover")));
        m.put("user_chat_background", text((String) u.flags.get("chatBg")));
        Object points = u.flags.get("levelPoint");
        int point = points == null ? 0 : (Integer) points;
        int level = 1;
        while (level < LEVEL_POINTS.length && point >= LEVEL_POINTS[level]) {
            level++;
        }
        m.put("user_level", level);
        m.put("user_level_name", LEVEL_NAMES[level - 1]);
        m.put("user_level_point", point);
        m.put("user_last_level_point", LEVEL_POINTS[level - 1]);
        m.put("user_next_level_need_point", level < LEVEL_POINTS.length ? LEVEL_POINTS[level] - point : 0);
        String phone = u.phone == null ? "" : u.phone;
        m.put("hidePhone", phone.length() >= 7 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
        if (self) {
            m.put("user_phone", phone);
            m.put("isSetPaymentPassword", u.payPassword != null);
        }
        Object lat = u.flags.get("lat");
        Object lng = u.flags.get("lng");
        if (lat != null && lng != null) {
            m.put("user_lat", lat);
            m.put("user_lng", lng);
        }
        return m;
    }

    /** Today as yyyy-MM-dd (the day of a daily sign-in). */
    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private Map<String, Object> login(Store.User u) {
        synchronized (store) {
            store.issueTokens(u);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("uid", u.id);
            m.put("token", u.token);
            m.put("rongCloudToken", u.imToken);
            m.put("isDailySignIn", today().equals(u.flags.get("signInDate")) ? 1 : 0);
            return m;
        }
    }

    private Store.User byOpenId(String qq, String wx) {
        for (Store.User u : store.users()) {
            if ((!empty(qq) && qq.equals(u.qqOpenId)) || (!empty(wx) && wx.equals(u.wxOpenId))) {
                return u;
            }
        }
        return null;
    }

    private void checkPassword(Store.User u, String password) throws ApiError {
        if (!u.password.equals(password)) {
            throw new ApiError("PASSWORD_ERROR", "密码错误");
        }
    }

    private void setPhone(Store.User u, String mobile) throws ApiError {
        synchronized (store) {
            Store.User o = store.userByPhone(mobile);
            if (o != null && o != u) {
                throw new ApiError("PHONE_EXISTS", "该手机号已注册");
            }
            u.phone = mobile;
        }
    }

    private void flagRoutes(String get, String set, String param, final String flag) {
        s.route("/api/" + get, r -> {
            Object v = store.requireUser(r).flags.get(flag);
            return map("state", v == null ? 1 : v);
        });
        s.route("/api/" + set, r -> {
            Store.User u = store.requireUser(r);
            int v = r.intParam(param, -1);
            if (v != 0 && v != 1) {
                throw new ApiError("PARAM_ERROR", param + " 不正确");
            }
            u.flags.put(flag, v);
            return null;
        });
    }

    private static Map<String, Object> record(Store.User u, Request r, String... names) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("uid", u.id);
        for (String n : names) {
            f.put(n, text(r.param(n)));
        }
        f.put("create_time", System.currentTimeMillis() / 1000);
        return f;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static int versionToInt(String version) {
        int result = 0;
        if (version == null) {
            return 0;
        }
        for (String part : version.trim().split("\\.")) {
            String digits = part.replaceAll("\\D", "");
            result = result * 100 + (digits.isEmpty() ? 0 : Integer.parseInt(digits));
        }
        return result;
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    private static String text(String v) {
        return v == null ? "" : v;
    }

    private static String num(String v) {
        try {
            Double.parseDouble(v);
            return v;
        } catch (RuntimeException e) {
            return "0";
        }
    }
}
