/*
 * Replacement of the app's own back end (which can't be had): collected chat messages, chat backgrounds (the offered
 * list, one for all chats, per friend, per group) and the image editor's sticker list. Written from the app's callers
 * (RongCloudUtils, MyCollectionPresenterImpl, ChatBgPresenterImpl, BgSelecterPresenterImpl, EidtImageViewPresenterImpl).
 * The offered backgrounds and stickers are the server's catalogue (fields backgrounds / stickers): they start empty.
 */
package com.pririren.yunyue.server;

import java.util.ArrayList;
import java.util.List;

import static com.pririren.yunyue.server.FriendsModule.map;
import static com.pririren.yunyue.server.FriendsModule.str;

final class ChatExtrasModule {

    static final class Collect {
        int id, owner, from, type;
        String text, thumb;
        long time;
    }

    final Store store;
    final List<Collect> collects = new ArrayList<>();
    final List<String> backgrounds = new ArrayList<>();
    final List<String> stickers = new ArrayList<>();

    private ChatExtrasModule(Store store) {
        this.store = store;
    }

    static void register(ReplacementServer s) {
        ChatExtrasModule m = new ChatExtrasModule(s.store);
        m.on(s, "addCollect", req -> {
            Store.User me = m.store.requireUser(req);
            Collect c = new Collect();
            c.id = m.store.nextId();
            c.owner = me.id;
            String from = str(req.param("rUid"));
            c.from = from.startsWith("user_") ? (int) FriendsModule.num(from.substring(5)) : (int) FriendsModule.num(from);
            c.type = req.intParam("type", 0);
            c.text = str(req.param("text"));
            c.thumb = str(req.param("thumImg"));
            c.time = FriendsModule.now();
            if (c.text.isEmpty()) throw new ApiError("PARAM_ERROR", "该消息不能收藏");
            m.collects.add(0, c);
            return null;
        });
        m.on(s, "getCollectList", req -> {
            Store.User me = m.store.requireUser(req);
            List<Object> list = new ArrayList<>();
            for (Collect c : m.collects) {
                if (c.owner != me.id) continue;
                list.add(map("id", c.id, "type", c.type, "text", c.text, "video_thumb", c.thumb, "create_time", c.time,
                        "getUser", FriendsModule.user(m.store.userById(c.from))));
            }
            return FriendsModule.paged("collectList", list, req.intParam("page", 1));
        });
        m.on(s, "deleteCollect", req -> {
            Store.User me = m.store.requireUser(req);
            int id = req.intParam("id", 0);
            if (!m.collects.removeIf(c -> c.id == id && c.owner == me.id)) throw new ApiError("NOT_FOUND", "收藏不存在");
            return null;
        });
        m.on(s, "getDefaultChatbg", req -> {
            m.store.requireUser(req);
            List<Object> list = new ArrayList<>();
            for (String url : m.backgrounds) list.add(map("img_url", url));
            return map("list", list);
        });
        m.on(s, "getEditImageSticker", req -> {
            m.store.requireUser(req);
            return map("urlList", new ArrayList<>(m.stickers));
        });
        m.on(s, "setAllChatBg", req -> {
            m.store.requireUser(req).flags.put("chatBg", req.require("bgImg"));
            return null;
        });
        m.on(s, "setfriendChatBg", req -> {
            Store.User me = m.store.requireUser(req);
            String bg = req.require("bgImg");
            FriendsModule f = FriendsModule.of(m.store);
            synchronized (f) {
                f.friend(me.id, req.intParam("userId", 0)).bg = bg;
            }
            return null;
        });
        m.on(s, "setGroupChatBg", req -> {
            Store.User me = m.store.requireUser(req);
            GroupsModule.of(m.store).setBackground(me.id, req.intParam("userId", 0), req.require("bgImg"));
            return null;
        });
    }

    private void on(ReplacementServer s, String name, Route r) {
        s.route("/api/" + name, req -> {
            synchronized (this) {
                return r.handle(req);
            }
        });
    }
}
