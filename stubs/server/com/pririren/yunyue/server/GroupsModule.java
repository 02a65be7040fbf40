/*
 * Replacement of the app's own back end (which can't be had): groups with owner (group_user_type 2), managers (1) and
 * members (0): create, detail, lists, invite, join requests, remove, quit, dismiss, name / announcement / avatar /
 * in-group nickname, managers and owner transfer. Written from the app's callers (GroupDetailsActivity and the group
 * presenters); rules: owner and managers edit the group, invite (or anyone when the group allows it) and remove members,
 * only the owner names managers, transfers or dismisses. Invited users (INVITE_IN) and, for a join request, the owner
 * and managers (REQUIRE_IN) are told through IM command messages.
 */
package com.pririren.yunyue.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import java.util.WeakHashMap;

import static com.pririren.yunyue.server.FriendsModule.map;
import static com.pririren.yunyue.server.FriendsModule.now;
import static com.pririren.yunyue.server.FriendsModule.str;
import static com.pririren.yunyue.server.FriendsModule.user;

final class GroupsModule {
    static final int MEMBER = 0, MANAGER = 1, OWNER = 2;
    private static final Map<Store, GroupsModule> MODULES = new WeakHashMap<>();

    static final class Member {
        int userId, type;
        String nickname = "", bg = "";
        long joinTime;
    }

    static final class Group {
        int id, creator, allowAny;
        String name, about, logo;
        final Map<Integer, Member> members = new LinkedHashMap<>();
    }

    /** An invitation into a group (inviter != 0) or a join request (inviter == 0); state 0 waiting, 1 joined. */
    static final class GroupApply {
        int id, groupId, userId, inviter, state;
        String msg;
        long time;
        final Set<Integer> hiddenFor = new HashSet<>();
    }

    final Store store;
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final List<GroupApply> applies = new ArrayList<>();

    private GroupsModule(Store store) {
        this.store = store;
    }

    static GroupsModule of(Store store) {
        synchronized (MODULES) {
            return MODULES.get(store);
        }
    }

    static void register(ReplacementServer s) {
        GroupsModule m = new GroupsModule(s.store);
        synchronized (MODULES) {
            MODULES.put(s.store, m);
        }
        m.on(s, "createGroup", req -> {
            Store.User me = m.store.requireUser(req);
            Group g = new Group();
            g.id = m.store.nextId();
            g.creator = me.id;
            g.name = checkName(req.param("groupName"));
            g.about = checkAbout(req.param("groupAbout"));
            g.logo = str(req.param("headUrl"));
            g.allowAny = req.intParam("allowAny", 0);
            m.join(g, me.id, OWNER);
            m.groups.put(g.id, g);
            return map("group", m.group(g, me.id));
        });
        m.on(s, "getGroupDetail", req -> {
            Store.User me = m.store.requireUser(req);
            return map("group", m.group(m.group(req.intParam("gid", 0)), me.id));
        });
        m.on(s, "getGroupList", req -> {
            Store.User me = m.store.requireUser(req);
            List<Object> list = new ArrayList<>();
            for (Group g : m.groups.values()) if (g.members.containsKey(me.id)) list.add(m.group(g, me.id));
            return map("groupList", list);
        });
        m.on(s, "getGroupUserList", req -> {
            Store.User me = m.store.requireUser(req);
            Group g = m.group(req.intParam("gid", 0));
            m.member(g, me.id);
            List<Object> list = new ArrayList<>();
            for (int type = OWNER; type >= MEMBER; type--) {
                for (Member u : g.members.values()) {
                    if (u.type == type) list.add(map("user_id", u.userId, "friend_group_id", g.id, "group_user_type", u.type,
                            "group_nickname", u.nickname, "user", user(m.store.userById(u.userId))));
                }
            }
            return map("groupUserList", list);
        });
        m.on(s, "inviteUserToGroup", req -> {
            Store.User me = m.store.requireUser(req);
            Group g = m.group(req.intParam("gid", req.intParam("groupId", 0)));
            if (m.member(g, me.id).type == MEMBER && g.allowAny != 1) {
                throw new ApiError("NO_PERMISSION", "只有群主或管理员可以邀请好友入群");
            }
            List<Integer> ids = FriendsModule.ints(req.param("userIdList"));
            if (ids.isEmpty()) throw new ApiError("PARAM_ERROR", "请选择要邀请的好友");
            for (Integer id : ids) {
                if (m.store.userById(id) == null) throw new ApiError("NOT_FOUND", "用户不存在");
            }
            for (Integer id : ids) {
                if (g.members.containsKey(id)) continue;
                m.join(g, id, MEMBER);
                for (GroupApply a : m.applies) if (a.groupId == g.id && a.userId == id) a.state = 1;
                GroupApply a = m.apply(g.id, id, me.id, "");
                a.state = 1;
                m.store.sendImCommand(me.id, id, "INVITE_IN", "");
            }
            return null;
        });
        m.on(s, "requireInGroup", req -> {
            Store.User me = m.store.requireUser(req);
            Group g = m.group(req.intParam("gid", 0));
            if (g.members.containsKey(me.id)) throw new ApiError("ALREADY_MEMBER", "你已经是群成员了");
            GroupApply a = null;
            for (GroupApply x : m.applies) if (x.groupId == g.id && x.userId == me.id && x.inviter == 0 && x.state == 0) a = x;
            if (a == null) a = m.apply(g.id, me.id, 0, "");
            a.msg = str(req.param("nickname"));
            a.time = now();
            a.hiddenFor.clear();
            for (Member u : g.members.values()) if (u.type != MEMBER) m.store.sendImCommand(me.id, u.userId, "REQUIRE_IN", "");
            return null;
        });
        m.on(s, "deleteGroupUser", req -> {
            Store.User me = m.store.requireUser(req);
            Group g = m.group(req.intParam("groupId", 0));
            Member mine = m.member(g, me.id), target = g.members.get(req.intParam("userId", 0));
            if (mine.type == MEMBER) throw new ApiError("NO_PERMISSION", "只有群主或管理员可以移除群成员");
            if (target == null) throw new ApiError("NOT_MEMBER", "该用户不是群成员");
            if (target == mine) throw new ApiError("PARAM_ERROR", "不能移除自己");
            if (target.type >= mine.type) throw new ApiError("NO_PERMISSION", "不能移除群主或其他管理员");
            g.members.remove(target.userId);
            return null;
        });
        m.on(s, "quitGroup", req -> {
            Store.User me = m.store.requireUser(req);
            Group g = m.group(req.intParam("gid", 0));
            if (m.member(g, me.id).type == OWNER) throw new ApiError("NO_PERMISSION", "群主不能退出群聊，请先转让群主或解散该群");
            g.members.remove(me.id);
            return null;
        });
        m.on(s, "dismissGroup", req -> {
            Store.User me = m.store.requireUser(req);
            Group g = m.group(req.intParam("gid", 0));
            if (m.member(g, me.id).type != OWNER) throw new ApiError("NO_PERMISSION", "只有群主可以解散该群");
            m.groups.remove(g.id);
            m.applies.removeIf(a -> a.groupId == g.id);
            return null;
        });
        m.on(s, "setGroupName", req -> {
            m.managed(req, "gid").name = checkName(req.param("name"));
            return null;
        });
        m.on(s, "setGroupAnnouncement", req -> {
            m.managed(req, "gid").about = checkAbout(req.param("about"));
            return null;
        });
        m.on(s, "postSaveGroupAvatar", req -> {
            Group g = m.managed(req, "aid");
            g.logo = req.require("groupAvator");
            return null;
        });
        m.on(s, "setGroupInsideName", req -> {
            Store.User me = m.store.requireUser(req);
            String name = str(req.param("nickname")).trim();
            if (name.length() > 10) throw new ApiError("PARAM_ERROR", "群昵称长度不能超过10个字");
            m.member(m.group(req.intParam("gid", 0)), me.id).nickname = name;
            return null;
        });
        m.on(s, "setGroupManager", req -> {
            Member t = m.ownersTarget(req);
            if (t.type == MANAGER) throw new ApiError("ALREADY_MANAGER", "该成员已经是管理员");
            t.type = MANAGER;
            return null;
        });
        m.on(s, "cancelGroupManager", req -> {
            Member t = m.ownersTarget(req);
            if (t.type != MANAGER) throw new ApiError("NOT_MANAGER", "该成员不是管理员");
            t.type = MEMBER;
            return null;
        });
        m.on(s, "setGroupNewOwnerManager", req -> {
            Store.User me = m.store.requireUser(req);
            Member t = m.ownersTarget(req);
            t.type = OWNER;
            m.group(req.intParam("groupId", 0)).members.get(me.id).type = MEMBER;
            return null;
        });
    }

    /** Entries of the app's "new friends" list (InviteListValue.ListBean) about groups, for FriendsModule.getInviteList. */
    synchronized List<Map<String, Object>> inviteEntries(int me) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (GroupApply a : applies) {
            Group g = groups.get(a.groupId);
            if (g == null || a.hiddenFor.contains(me)) continue;
            Map<String, Object> apply = map("group_apply_id", a.id, "group_state", a.state, "group_apply_time", a.time,
                    "group_from_type", a.inviter == 0 ? 0 : 1, "group_apply_msg", a.msg, "group_begin_time", a.time);
            Map<String, Object> group = map("group_id", g.id, "group_logo", g.logo, "group_name", g.name);
            if (a.inviter != 0 && a.userId == me) {
                list.add(map("type", "GROUP_INVITE_ME", "time", a.time, "user", user(store.userById(a.inviter)),
                        "group", group, "groupApply", apply));
            } else if (a.inviter == 0 && g.members.containsKey(me) && g.members.get(me).type != MEMBER) {
                list.add(map("type", "GROUP_APPLY_ME", "time", a.time, "user", user(store.userById(a.userId)),
                        "group", group, "groupApply", apply, "groupApplyAdmin", apply));
            }
        }
        return list;
    }

    /** Takes a group entry off one user's list (deleteMsgList). */
    synchronized void hideEntry(int me, int applyId) {
        for (GroupApply a : applies) if (a.id == applyId) a.hiddenFor.add(me);
    }

    /** Sets one member's chat background of the group (ChatExtrasModule). */
    synchronized void setBackground(int me, int groupId, String bg) throws ApiError {
        member(group(groupId), me).bg = bg;
    }

    // ---- rules ----

    Group group(int id) throws ApiError {
        Group g = groups.get(id);
        if (g == null) throw new ApiError("NOT_FOUND", "该群不存在或已解散");
        return g;
    }

    Member member(Group g, int userId) throws ApiError {
        Member u = g.members.get(userId);
        if (u == null) throw new ApiError("NOT_MEMBER", "你不是该群成员");
        return u;
    }

    /** The group named by the parameter, when the caller is its owner or a manager. */
    Group managed(Request req, String param) throws ApiError {
        Store.User me = store.requireUser(req);
        Group g = group(req.intParam(param, 0));
        if (member(g, me.id).type == MEMBER) throw new ApiError("NO_PERMISSION", "只有群主或管理员可以修改群资料");
        return g;
    }

    /** The member named by groupId/userId, when the caller is the group's owner and the member is someone else. */
    Member ownersTarget(Request req) throws ApiError {
        Store.User me = store.requireUser(req);
        Group g = group(req.intParam("groupId", 0));
        if (member(g, me.id).type != OWNER) throw new ApiError("NO_PERMISSION", "只有群主可以进行此操作");
        Member t = g.members.get(req.intParam("userId", 0));
        if (t == null) throw new ApiError("NOT_MEMBER", "该用户不是群成员");
        if (t.userId == me.id) throw new ApiError("PARAM_ERROR", "不能对自己进行此操作");
        return t;
    }

    static String checkName(String name) throws ApiError {
        name = str(name).trim();
        if (name.isEmpty()) throw new ApiError("PARAM_ERROR", "群名称不能为空");
        if (name.length() < 2 || name.length() > 10) throw new ApiError("PARAM_ERROR", "群名称长度不符");
        return name;
    }

    static String checkAbout(String about) throws ApiError {
        about = str(about);
        if (about.length() > 100) throw new ApiError("PARAM_ERROR", "群简介内容过长");
        return about;
    }

    void join(Group g, int userId, int type) {
        Member u = new Member();
        u.userId = userId;
        u.type = type;
        u.joinTime = now();
        g.members.put(userId, u);
    }

    GroupApply apply(int groupId, int userId, int inviter, String msg) {
        GroupApply a = new GroupApply();
        a.id = store.nextId();
        a.groupId = groupId;
        a.userId = userId;
        a.inviter = inviter;
        a.msg = msg;
        a.time = now();
        applies.add(a);
        return a;
    }

    /** chat.value.GroupValue with the caller's own membership as groupUser (GroupSettingValue; null for non-members). */
    Map<String, Object> group(Group g, int me) {
        Member u = g.members.get(me);
        return map("group_id", g.id, "group_name", g.name, "group_about", g.about, "group_logo", g.logo,
                "group_create_user_id", g.creator, "userCount", g.members.size(),
                "groupUser", u == null ? null : map("user_id", me, "friend_group_id", g.id, "group_user_type", u.type,
                        "group_nickname", u.nickname, "group_message_background", u.bg, "group_message_set", 0,
                        "group_isshow_nickname", 1, "group_overlook_time", 0, "group_join_time", u.joinTime));
    }

    private void on(ReplacementServer s, String name, Route r) {
        s.route("/api/" + name, req -> {
            synchronized (this) {
                return r.handle(req);
            }
        });
    }
}
