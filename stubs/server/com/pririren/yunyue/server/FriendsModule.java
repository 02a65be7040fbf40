/*
 * Replacement of the app's own back end (which can't be had): friends, friend requests, contacts, relations, aliases,
 * black list, moments visibility (ignore/hide), labels (tags), search, hot / maybe / nearby people, address-book status.
 * Written from the app's callers (newpresenter, newvalue, chat.value, LnContactsAdapter); every list starts empty.
 * The other side's app is told through IM command messages (RongCloudUtils.handleReceivedMessage): INVITE_FRIEND
 * on a request, APPLY_FRIEND {friendId, friendUser} to the applicant on acceptance, DELETE_FRIEND {friendUid}.
 */
package com.pririren.yunyue.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class FriendsModule {
    static final int FRIEND = 0, DELETED = 1, BLACK = 2;
    static final int PAGE_SIZE = 20;
    private static final Map<Store, FriendsModule> MODULES = new WeakHashMap<>();

    /** One side of a friendship: what owner keeps about other (friend_id = id). */
    static final class Friend {
        int id, owner, other, state;
        String alias = "", bg = "";
        boolean ignore, hide;
    }

    static final class Apply {
        int id, from, to, fromType, state;
        String msg;
        long time;
        boolean hidden;
    }

    static final class Tag {
        int id, owner;
        String name;
        List<Integer> members = new ArrayList<>();
    }

    final Store store;
    final List<Friend> friends = new ArrayList<>();
    final List<Apply> applies = new ArrayList<>();
    final List<Tag> tags = new ArrayList<>();

    private FriendsModule(Store store) {
        this.store = store;
    }

    static FriendsModule of(Store store) {
        synchronized (MODULES) {
            return MODULES.get(store);
        }
    }

    static void register(ReplacementServer s) {
        FriendsModule m = new FriendsModule(s.store);
        synchronized (MODULES) {
            MODULES.put(s.store, m);
        }
        m.on(s, "checkRelation", req -> {
            Store.User me = m.store.requireUser(req);
            int you = req.intParam("userId", 0);
            Apply in = m.pending(you, me.id);
            return map("status", m.status(me.id, you), "applyId", in == null ? 0 : in.id);
        });
        m.on(s, "inviteFriend", req -> {
            Store.User me = m.store.requireUser(req);
            Store.User you = m.other(me, req.intParam("userId", 0));
            String st = m.status(me.id, you.id);
            if (st.equals("YOU_FRIEND_ME")) throw new ApiError("FRIEND_EXIST", "你们已经是好友了");
            if (st.equals("ME_BLACK_YOU")) throw new ApiError("IN_BLACK_LIST", "对方在你的黑名单中，请先移出黑名单");
            if (st.equals("YOU_BLACK_ME")) throw new ApiError("REFUSED", "对方拒绝添加你为好友");
            Apply a = m.pending(me.id, you.id);
            if (a == null) {
                a = new Apply();
                a.id = m.store.nextId();
                a.from = me.id;
                a.to = you.id;
                m.applies.add(a);
            }
            a.fromType = req.intParam("fromType", 0);
            a.msg = str(req.param("reason"));
            a.time = now();
            a.hidden = false;
            m.store.sendImCommand(me.id, you.id, "INVITE_FRIEND", "");
            return null;
        });
        m.on(s, "applyInvite", req -> {
            Store.User me = m.store.requireUser(req);
            int id = req.intParam("applyId", 0);
            Apply a = null;
            for (Apply x : m.applies) if (x.id == id && x.to == me.id) a = x;
            if (a == null || m.store.userById(a.from) == null) throw new ApiError("NOT_FOUND", "好友申请不存在");
            a.state = 1;
            Apply back = m.pending(me.id, a.from);
            if (back != null) back.state = 1;
            Friend mine = m.record(me.id, a.from, true), theirs = m.record(a.from, me.id, true);
            mine.state = FRIEND;
            theirs.state = FRIEND;
            mine.alias = str(req.param("aliasName"));
            m.store.sendImCommand(me.id, a.from, "APPLY_FRIEND", new Gson().toJson(map("friendId", theirs.id, "friendUser", user(me))));
            return map("friend", m.contact(mine));
        });
        m.on(s, "getInviteList", req -> {
            Store.User me = m.store.requireUser(req);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Apply a : m.applies) {
                if (a.to != me.id || a.hidden || m.store.userById(a.from) == null) continue;
                list.add(map("type", "FRIEND_INVITE_ME", "time", a.time, "user", user(m.store.userById(a.from)),
                        "friendApply", map("friend_apply_id", a.id, "friend_apply_time", a.time, "friend_from_type", a.fromType,
                                "friend_apply_msg", a.msg, "friend_state", a.state, "friend_begin_time", a.time)));
            }
            GroupsModule g = GroupsModule.of(m.store);
            if (g != null) list.addAll(g.inviteEntries(me.id));
            list.sort((x, y) -> Long.compare((Long) y.get("time"), (Long) x.get("time")));
            return map("list", list);
        });
        m.on(s, "deleteMsgList", req -> {
            Store.User me = m.store.requireUser(req);
            for (JsonElement e : array(req.param("formedData"))) {
                if (!e.isJsonObject()) continue;
                int id = (int) Double.parseDouble(e.getAsJsonObject().get("id").getAsString());
                String type = e.getAsJsonObject().has("type") ? e.getAsJsonObject().get("type").getAsString() : "";
                if (type.equals("FRIEND_INVITE_ME")) {
                    for (Apply a : m.applies) if (a.id == id && a.to == me.id) a.hidden = true;
                } else if (GroupsModule.of(m.store) != null) {
                    GroupsModule.of(m.store).hideEntry(me.id, id);
                }
            }
            return null;
        });
        m.on(s, "getContactList", req -> map("list", m.contacts(m.store.requireUser(req).id, FRIEND)));
        m.on(s, "getUserBlackList", req -> map("list", m.contacts(m.store.requireUser(req).id, BLACK)));
        m.on(s, "deleteFriend", req -> {
            Store.User me = m.store.requireUser(req);
            Friend f = m.record(me.id, req.intParam("userId", 0), false);
            if (f == null || f.state == DELETED) throw new ApiError("NOT_FRIEND", "对方不是你的好友");
            f.state = DELETED;
            f.alias = "";
            f.ignore = f.hide = false;
            m.store.sendImCommand(me.id, f.other, "DELETE_FRIEND", new Gson().toJson(map("friendUid", me.id)));
            return null;
        });
        m.on(s, "setBlackFriend", req -> {
            Store.User me = m.store.requireUser(req);
            Store.User you = m.other(me, req.intParam("userId", 0));
            m.record(me.id, you.id, true).state = BLACK;
            return null;
        });
        m.on(s, "setFriendAlias", req -> {
            Store.User me = m.store.requireUser(req);
            m.friend(me.id, req.intParam("userId", 0)).alias = str(req.param("userAlias"));
            return null;
        });
        m.on(s, "getFriendVisible", req -> {
            Store.User me = m.store.requireUser(req);
            Friend f = m.record(me.id, req.intParam("userId", 0), false);
            return map("ignore", f != null && f.ignore ? 1 : 0, "hide", f != null && f.hide ? 1 : 0);
        });
        m.on(s, "setFriendVisible", req -> {
            Store.User me = m.store.requireUser(req);
            boolean isIgnore = req.param("ignore") != null && req.intParam("ignore", -1) != -1;
            boolean isHide = req.param("hide") != null && req.intParam("hide", -1) != -1;
            if (req.param("uidList") != null) {
                // the whole list of one kind is sent: it replaces the former list (status 1) or is taken off it (status 0)
                Set<Integer> ids = new HashSet<>(ints(req.param("uidList")));
                int status = req.intParam(isIgnore ? "ignore" : "hide", 1);
                if (!isIgnore && !isHide) throw new ApiError("PARAM_ERROR", "ignore 或 hide 不能为空");
                for (Integer id : ids) m.friend(me.id, id);
                for (Friend f : m.friends) {
                    if (f.owner != me.id) continue;
                    boolean v = status == 1 ? ids.contains(f.other) : !ids.contains(f.other) && (isIgnore ? f.ignore : f.hide);
                    if (isIgnore) f.ignore = v; else f.hide = v;
                }
            } else {
                Friend f = m.friend(me.id, req.intParam("userId", 0));
                if (isIgnore) f.ignore = req.intParam("ignore", 0) == 1;
                if (isHide) f.hide = req.intParam("hide", 0) == 1;
            }
            return null;
        });
        m.on(s, "getIgnoreList", req -> map("uidList", m.flagged(m.store.requireUser(req).id, true)));
        m.on(s, "getHideList", req -> map("uidList", m.flagged(m.store.requireUser(req).id, false)));
        m.on(s, "createTag", req -> {
            Store.User me = m.store.requireUser(req);
            Tag t = new Tag();
            t.id = m.store.nextId();
            t.owner = me.id;
            m.fillTag(t, req);
            m.tags.add(t);
            return map("tag", tag(t));
        });
        m.on(s, "changeTagNameAndMember", req -> {
            m.fillTag(m.tag(m.store.requireUser(req), req), req);
            return null;
        });
        m.on(s, "deleteTag", req -> {
            m.tags.remove(m.tag(m.store.requireUser(req), req));
            return null;
        });
        m.on(s, "getTagList", req -> {
            Store.User me = m.store.requireUser(req);
            List<Object> list = new ArrayList<>();
            for (Tag t : m.tags) if (t.owner == me.id) list.add(tag(t));
            return map("tagList", list);
        });
        m.on(s, "getInviteSms", req -> {
            Store.User me = m.store.requireUser(req);
            return map("content", "我是" + me.nickname + "，正在使用本应用聊天，快来加我为好友吧！注册时填写我的邀请码："
                    + AccountModule.userJson(me, false).get("user_self_recommend_code"));
        });
        m.on(s, "getContactStatus", req -> {
            Store.User me = m.store.requireUser(req);
            List<Object> list = new ArrayList<>();
            for (JsonElement e : array(req.param("phoneList"))) {
                String phone = e.getAsString().replace(" ", "");
                Store.User u = m.store.userByPhone(phone.startsWith("+86") ? phone.substring(3) : phone);
                list.add(map("phone", phone, "status", u == null ? "YOU_NOT_FOUND" : m.status(me.id, u.id),
                        "user", u == null ? null : user(u)));
            }
            return map("contactList", list);
        });
        m.on(s, "postSearchFriendsList", req -> {
            Store.User me = m.store.requireUser(req);
            String key = req.require("searchKeyword").trim();
            List<Object> list = new ArrayList<>();
            for (Store.User u : m.store.users()) {
                if (u.id != me.id && findable(u) && (key.equals(u.phone) || key.equals(u.userNo) || key.equals(String.valueOf(u.id))
                        || u.nickname != null && u.nickname.contains(key))) list.add(user(u));
            }
            return paged("userList", list, req.intParam("nowPage", 1));
        });
        m.on(s, "postHotFriendList", req -> {
            Store.User me = m.store.requireUser(req);
            List<Store.User> list = m.strangers(me);
            Map<Integer, Integer> count = new HashMap<>();
            for (Friend f : m.friends) if (f.state == FRIEND) count.merge(f.owner, 1, Integer::sum);
            list.sort((a, b) -> count.getOrDefault(b.id, 0) - count.getOrDefault(a.id, 0));
            List<Object> out = new ArrayList<>();
            for (Store.User u : list.subList(0, Math.min(PAGE_SIZE, list.size()))) out.add(user(u));
            return map("userList", out);
        });
        m.on(s, "postMaybeFriendsList", req -> {
            Store.User me = m.store.requireUser(req);
            Set<Integer> mine = m.friendIds(me.id);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.User u : m.strangers(me)) {
                Set<Integer> common = m.friendIds(u.id);
                common.retainAll(mine);
                if (!common.isEmpty()) out.add(map("sameFriendCount", common.size(), "user", user(u)));
            }
            out.sort((a, b) -> (Integer) b.get("sameFriendCount") - (Integer) a.get("sameFriendCount"));
            return map("list", out);
        });
        m.on(s, "postNearByPeopleList", req -> {
            Store.User me = m.store.requireUser(req);
            double lat = num(req.param("latitude")), lng = num(req.param("longitude"));
            int gender = req.intParam("gender", 0);
            List<Store.User> near = new ArrayList<>();
            for (Store.User u : m.store.users()) {
                if (u.id == me.id || !findable(u) || u.flags.get("lat") == null
                        || gender != 0 && u.sex != gender || m.blocked(me.id, u.id)) continue;
                near.add(u);
            }
            near.sort((a, b) -> Double.compare(dist(lat, lng, a), dist(lat, lng, b)));
            List<Object> list = new ArrayList<>();
            for (Store.User u : near) list.add(user(u));
            return paged("userList", list, req.intParam("num", 1));
        });
    }

    // ---- relation logic ----

    /** Relation of me to you as the app's status codes (LnContactsAdapter / UserDetailActivity). */
    String status(int me, int you) {
        if (store.userById(you) == null) return "YOU_NOT_FOUND";
        if (me == you) return "YOU_FRIEND_ME";
        Friend mine = record(me, you, false), theirs = record(you, me, false);
        if (mine != null && mine.state == BLACK) return "ME_BLACK_YOU";
        if (theirs != null && theirs.state == BLACK) return "YOU_BLACK_ME";
        if (mine != null && theirs != null && mine.state == FRIEND && theirs.state == FRIEND) return "YOU_FRIEND_ME";
        if (pending(you, me) != null) return "YOU_INVITE_ME";
        if (pending(me, you) != null) return "ME_INVITE_YOU";
        if (mine != null && mine.state == DELETED) return "ME_DELETE_YOU";
        if (theirs != null && theirs.state == DELETED) return "YOU_DELETE_ME";
        return "ME_NONE_YOU";
    }

    Apply pending(int from, int to) {
        for (Apply a : applies) if (a.from == from && a.to == to && a.state == 0) return a;
        return null;
    }

    Friend record(int owner, int other, boolean create) {
        for (Friend f : friends) if (f.owner == owner && f.other == other) return f;
        if (!create) return null;
        Friend f = new Friend();
        f.id = store.nextId();
        f.owner = owner;
        f.other = other;
        f.state = DELETED;
        friends.add(f);
        return f;
    }

    /** My friend record of the user (or, as the chat background screen sends it, my record with that friend_id). */
    Friend friend(int me, int userOrFriendId) throws ApiError {
        Friend f = record(me, userOrFriendId, false);
        if (f == null) for (Friend x : friends) if (x.owner == me && x.id == userOrFriendId) f = x;
        if (f == null || f.state != FRIEND) throw new ApiError("NOT_FRIEND", "对方不是你的好友");
        return f;
    }

    Set<Integer> friendIds(int owner) {
        Set<Integer> ids = new HashSet<>();
        for (Friend f : friends) if (f.owner == owner && f.state == FRIEND) ids.add(f.other);
        return ids;
    }

    boolean blocked(int a, int b) {
        Friend x = record(a, b, false), y = record(b, a, false);
        return x != null && x.state == BLACK || y != null && y.state == BLACK;
    }

    /** Other accounts that are not my friends and not blocked either way. */
    List<Store.User> strangers(Store.User me) {
        Set<Integer> mine = friendIds(me.id);
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : store.users()) {
            if (u.id != me.id && findable(u) && !mine.contains(u.id) && !blocked(me.id, u.id)) list.add(u);
        }
        return list;
    }

    Store.User other(Store.User me, int id) throws ApiError {
        Store.User u = store.userById(id);
        if (u == null) throw new ApiError("NOT_FOUND", "用户不存在");
        if (u.id == me.id) throw new ApiError("PARAM_ERROR", "不能对自己进行此操作");
        return u;
    }

    /** My records of the state; a friend who deleted me is gone from my list too (the app drops it on DELETE_FRIEND). */
    List<Object> contacts(int owner, int state) {
        List<Object> list = new ArrayList<>();
        for (Friend f : friends) {
            Friend theirs = record(f.other, owner, false);
            if (f.owner == owner && f.state == state && store.userById(f.other) != null
                    && !(state == FRIEND && theirs != null && theirs.state == DELETED)) list.add(contact(f));
        }
        return list;
    }

    /** chat.value.ContactValue (no "id": that is the app's local row id). */
    Map<String, Object> contact(Friend f) {
        return map("ownerId", f.owner, "user_friend_id", f.other, "friend_id", f.id, "friend_alias", f.alias,
                "friend_message_background", f.bg, "friendUser", user(store.userById(f.other)));
    }

    List<String> flagged(int owner, boolean ignore) {
        List<String> ids = new ArrayList<>();
        for (Friend f : friends) if (f.owner == owner && f.state == FRIEND && (ignore ? f.ignore : f.hide)) ids.add(String.valueOf(f.other));
        return ids;
    }

    Tag tag(Store.User me, Request req) throws ApiError {
        int id = req.intParam("tag_id", 0);
        for (Tag t : tags) if (t.id == id && t.owner == me.id) return t;
        throw new ApiError("NOT_FOUND", "标签不存在");
    }

    void fillTag(Tag t, Request req) throws ApiError {
        String name = req.param("name") == null ? "" : req.param("name").trim();
        if (name.isEmpty()) throw new ApiError("PARAM_ERROR", "标签名字不能为空");
        t.name = name;
        t.members.clear();
        for (Integer id : ints(req.param("ids"))) if (store.userById(id) != null && !t.members.contains(id)) t.members.add(id);
    }

    static Map<String, Object> tag(Tag t) {
        return map("id", t.id, "name", t.name, "memberUidList", t.members);
    }

    /** Runs the handler as POST <server>/api/<name>, one request at a time per module. */
    private void on(ReplacementServer s, String name, Route r) {
        s.route("/api/" + name, req -> {
            synchronized (this) {
                return r.handle(req);
            }
        });
    }

    // ---- small shared helpers (also used by GroupsModule and ChatExtrasModule) ----

    /** The public part of an account as newvalue.UserDetailValue. */
    static Map<String, Object> user(Store.User u) {
        return u == null ? null : AccountModule.userJson(u, false);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** {key: the page's items, "page": {page, pageCount}} (business.values.Page). */
    static Map<String, Object> paged(String key, List<?> all, int page) {
        page = Math.max(1, page);
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return map(key, new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))),
                "page", map("page", page, "pageCount", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE)));
    }

    /** A JSON array sent as text (or comma separated values). */
    static JsonArray array(String text) {
        JsonArray a = new JsonArray();
        if (text == null || text.trim().isEmpty()) return a;
        try {
            JsonElement e = new JsonParser().parse(text);
            if (e.isJsonArray()) return e.getAsJsonArray();
        } catch (RuntimeException ignored) {
            // plain text
        }
        for (String v : text.split(",")) if (!v.trim().isEmpty()) a.add(v.trim());
        return a;
    }

    static List<Integer> ints(String text) {
        List<Integer> list = new ArrayList<>();
        for (JsonElement e : array(text)) list.add((int) Double.parseDouble(e.getAsString()));
        return list;
    }

    static double num(Object v) {
        try {
            return v instanceof Number ? ((Number) v).doubleValue() : v == null ? 0 : Double.parseDouble(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The account's "设置搜索" switch (AccountModule flag "nearby", absent = on): found by search and in people lists. */
    static boolean findable(Store.User u) {
        return u.flags.get("nearby") == null || num(u.flags.get("nearby")) == 1;
    }

    static String str(String s) {
        return s == null ? "" : s;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static double dist(double lat, double lng, Store.User u) {
        double dLat = num(u.flags.get("lat")) - lat, dLng = (num(u.flags.get("lng")) - lng) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLng * dLng;
    }
}
