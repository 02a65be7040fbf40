/*
 * Replacement of the app's own back end (which can't be had): the shared in-memory data (accounts, login tokens,
 * SMS codes, the IM command and other messages queued per user). Modules keep their own collections in their own
 * objects.
 */
package com.pririren.yunyue.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public final class Store {

    public static final class User {
        public int id;
        public String phone, password, nickname, avatar = "", sign = "", address = "", birthday = "", userNo = "";
        public int sex;
        public String token, imToken, qqOpenId = "", wxOpenId = "", payPassword;
        public final Map<String, Object> flags = Collections.synchronizedMap(new HashMap<String, Object>());
    }

    private final AtomicInteger ids = new AtomicInteger(10000);
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Integer, List<Map<String, Object>>> imCommands = new HashMap<>();

    public int nextId() {
        return ids.incrementAndGet();
    }

    /** A new account; the phone must not be taken (checked by the caller). */
    public synchronized User addUser(String phone, String password, String nickname) {
        User u = new User();
        u.id = nextId();
        u.phone = phone;
        u.password = password;
        u.nickname = nickname == null || nickname.isEmpty() ? phone : nickname;
        users.put(u.id, u);
        return u;
    }

    /** Issues fresh login and IM tokens for the user. */
    public synchronized void issueTokens(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.imToken = UUID.randomUUID().toString().replace("-", "");
    }

    public synchronized User requireUser(Request req) throws ApiError {
        User u = null;
        try {
            String uid = req.param("uid");
            u = uid == null ? null : users.get(Integer.parseInt(uid.trim()));
        } catch (NumberFormatException ignored) {
            // unknown
        }
        String token = req.param("token");
        if (u == null || u.token == null || !u.token.equals(token)) {
            throw new ApiError("TOKEN_ERROR", "登录已过期，请重新登录");
        }
        return u;
    }

    public synchronized User userById(int id) {
        return users.get(id);
    }

    public synchronized User userByPhone(String phone) {
        if (phone == null) {
            return null;
        }
        for (User u : users.values()) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByImToken(String imToken) {
        if (imToken == null || imToken.isEmpty()) {
            return null;
        }
        for (User u : users.values()) {
            if (imToken.equals(u.imToken)) {
                return u;
            }
        }
        return null;
    }

    public synchronized Collection<User> users() {
        return new ArrayList<>(users.values());
    }

    /** Queues an IM command message (RC:CmdMsg name and data) from one user to another until /im/pull takes it. */
    public synchronized void sendImCommand(int from, int to, String name, String data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("from", "user_" + from);
        m.put("name", name);
        m.put("data", data);
        imCommands.computeIfAbsent(to, k -> new ArrayList<>()).add(m);
    }

    /**
     * Queues for each of the users a message of another registered type (object name, its encoded JSON) that the sender
     * puts into a conversation (PRIVATE with a user's id, or GROUP) now; the IM service keeps it once, by its id.
     */
    public synchronized void sendImMessage(Collection<Integer> to, String from, String conversationType, String target,
                                           String type, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", nextId());
        m.put("from", from);
        m.put("conversationType", conversationType);
        m.put("targetId", target);
        m.put("type", type);
        m.put("content", content);
        m.put("time", System.currentTimeMillis());
        for (Integer u : to) {
            imCommands.computeIfAbsent(u, k -> new ArrayList<>()).add(m);
        }
    }

    /** The user's queued messages, oldest first; the queue is emptied. */
    public synchronized List<Map<String, Object>> takeImCommands(int userId) {
        List<Map<String, Object>> list = imCommands.remove(userId);
        return list == null ? new ArrayList<>() : list;
    }

    /** Stores and returns a fresh 6 digit code for the phone. */
    public synchronized String issueSmsCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        return code;
    }

    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized void checkSmsCode(String phone, String code) throws ApiError {
        String c = smsCodes.get(phone);
        if (c == null || code == null || !c.equals(code.trim())) {
            throw new ApiError("SMS_CODE_ERROR", "验证码错误");
        }
    }
}
