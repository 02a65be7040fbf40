/*
 * Replacement of the app's own back end (which can't be had): moments (云联社) posts with likes, comments and rewards,
 * the comment/like messages of the logged-in user (a comment also tells the post's author through the IM service),
 * the moments cover, and the news list (starts empty; the operator adds news through /admin/addNews).
 * Who sees a post: its author; everyone (is_private 0) or the author's friends (1); never one the author hides his
 * moments from; the feed leaves out the authors the viewer ignores (both set through FriendsModule's setFriendVisible).
 * Paths /api/<method> as newmodel.BaseRequestModelImpl sends them.
 */
package com.pririren.yunyue.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

final class CommunityModule {
    private static final Map<Store, CommunityModule> MODULES = new WeakHashMap<>();

    static final class Comment {
        int id, userId, replyUserId;
        String content;
        long time;
    }

    static final class Reward {
        int userId;
        String money;
        long time;
    }

    static final class Post {
        int id, userId, type, isPrivate, forwardUid, forwardId;
        long time;
        boolean deleted;     // kept for the posts that forwarded it
        String content, address, phoneType, lng, lat, videoUrl, shareUrl, reason;
        List<String> images = new ArrayList<>();
        final List<Comment> comments = new ArrayList<>();
        final List<Integer> likes = new ArrayList<>();
        final List<Long> likeTimes = new ArrayList<>();
        final List<Reward> rewards = new ArrayList<>();
    }

    private final Store store;
    private final Map<Integer, Post> posts = new LinkedHashMap<>();

    private CommunityModule(Store store) {
        this.store = store;
    }

    static CommunityModule of(Store store) {
        synchronized (MODULES) {
            return MODULES.get(store);
        }
    }

    static void register(ReplacementServer s) {
        CommunityModule m = new CommunityModule(s.store);
        synchronized (MODULES) {
            MODULES.put(s.store, m);
        }
        s.route("/api/communityPost", m::post);
        s.route("/api/getCommunityList", m::list);
        s.route("/api/communityDetail", req -> {
            Store.User u = s.store.requireUser(req);
            synchronized (m) {
                return map("community", m.render(m.visible(u, req.intParam("communityId", 0)), u, true));
            }
        });
        s.route("/api/communityLike", m::like);
        s.route("/api/setPostConment", m::comment);
        s.route("/api/deleteComment", m::deleteComment);
        s.route("/api/deleteCommunity", m::deleteCommunity);
        s.route("/api/communityReward", m::reward);
        s.route("/api/getMsgList", m::msgList);
        s.route("/api/saveCover", req -> {
            Store.User u = s.store.requireUser(req);
            synchronized (u) {
                u.flags.put("cover", req.require("cover"));
            }
            return null;
        });
        // the news (NewsEntity: title, content, url, imageurl), newest first; the operator adds them
        List<Map<String, Object>> news = new ArrayList<>();
        s.route("/admin/addNews", req -> {
            Map<String, Object> n = new LinkedHashMap<>();
            n.put("title", req.require("title"));
            n.put("content", str(req.param("content")));
            n.put("url", req.require("url"));
            n.put("imageurl", str(req.param("imageurl")));
            synchronized (news) {
                news.add(0, n);
            }
            return n;
        });
        s.route("/api/getNewsList", req -> {
            s.store.requireUser(req);
            synchronized (news) {
                return ReplacementServer.pageOf("yzxList", news, req.intParam("page", 1), 10);
            }
        });
    }

    private Object post(Request req) throws ApiError {
        Store.User u = store.requireUser(req);
        Post p = new Post();
        p.type = req.intParam("type", 0);
        p.content = str(req.param("content"));
        p.address = str(req.param("poiAddress"));
        p.phoneType = str(req.param("phoneType"));
        p.lng = str(req.param("poiLng"));
        p.lat = str(req.param("poiLat"));
        p.videoUrl = str(req.param("videoUrl"));
        p.shareUrl = str(req.param("shareUrl"));
        p.reason = str(req.param("forwardReason"));
        // the app sends -1 for "not a forward"
        p.forwardUid = Math.max(0, req.intParam("forwardUid", 0));
        p.forwardId = Math.max(0, req.intParam("forwardCommunityId", 0));
        p.isPrivate = req.intParam("isPrivate", 0);
        String imgs = req.param("imgList");
        if (imgs != null && imgs.trim().startsWith("[")) {
            List<String> l = new Gson().fromJson(imgs, new TypeToken<List<String>>() { }.getType());
            if (l != null) {
                p.images = l;
            }
        }
        if (p.content.isEmpty() && p.images.isEmpty() && p.videoUrl.isEmpty() && p.shareUrl.isEmpty() && p.forwardId == 0) {
            throw new ApiError("PARAM_ERROR", "发布内容不能为空");
        }
        synchronized (this) {
            if (p.forwardId != 0 && (!posts.containsKey(p.forwardId) || !canSee(u, posts.get(p.forwardId)))) {
                throw new ApiError("NOT_FOUND", "转发的动态不存在");
            }
            p.id = store.nextId();
            p.userId = u.id;
            p.time = now();
            posts.put(p.id, p);
            return map("community", map("community_id", p.id));
        }
    }

    private Object list(Request req) throws ApiError {
        Store.User u = store.requireUser(req);
        int searchUid = req.intParam("searchUid", -1);
        List<Object> out = new ArrayList<>();
        synchronized (this) {
            for (Post p : seen(u, searchUid)) {
                out.add(render(p, u, true));
            }
        }
        return ReplacementServer.pageOf("communityList", out, req.intParam("page", 1), 10);
    }

    /** The posts the viewer may see, newest first: the author's (authorId > 0), else the feed without ignored authors. */
    private List<Post> seen(Store.User viewer, int authorId) {
        List<Post> all = new ArrayList<>(posts.values());
        List<Post> out = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Post p = all.get(i);
            if ((authorId <= 0 ? !ignored(viewer, p.userId) : p.userId == authorId) && canSee(viewer, p)) {
                out.add(p);
            }
        }
        return out;
    }

    /** The pictures of the author's posts that the viewer may see, newest first (UserDetailValue.communityImageList). */
    synchronized List<String> pictures(Store.User viewer, int authorId) {
        List<String> out = new ArrayList<>();
        for (Post p : seen(viewer, authorId)) {
            out.addAll(p.images);
        }
        return out;
    }

    private Object like(Request req) throws ApiError {
        Store.User u = store.requireUser(req);
        synchronized (this) {
            Post p = visible(u, req.intParam("communityId", 0));
            int i = p.likes.indexOf(u.id);
            if (i >= 0) {
                p.likes.remove(i);
                p.likeTimes.remove(i);
            } else {
                p.likes.add(u.id);
                p.likeTimes.add(now());
            }
            return map("isLike", i < 0);
        }
    }

    private Object comment(Request req) throws ApiError {
        Store.User u = store.requireUser(req);
        String content = req.require("content");
        synchronized (this) {
            Post p = visible(u, req.intParam("communityId", 0));
            Comment c = new Comment();
            // -1 (the feed) and 0 (the comment messages) both mean a comment on the post itself
            int replyId = req.intParam("replyCommentId", 0);
            if (replyId > 0) {
                Comment target = findComment(p, replyId);
                if (target == null) {
                    throw new ApiError("NOT_FOUND", "回复的评论不存在");
                }
                c.replyUserId = target.userId;
            }
            c.id = store.nextId();
            c.userId = u.id;
            c.content = content;
            c.time = now();
            p.comments.add(c);
            // the author hears of it from the system sender (chat.rong.SystemMessage) unless moments notices are off
            if (p.userId != u.id && !Integer.valueOf(0).equals(store.userById(p.userId).flags.get("push"))) {
                Map<String, Object> notice = map("content", u.nickname + "评论了你的动态：" + content);
                notice.put("type", "COMMUNITY_MSG");
                notice.put("communityId", p.id);
                store.sendImMessage(Collections.singleton(p.userId), "SYSTEM", "PRIVATE", "user_" + p.userId, "YYSystem",
                        new Gson().toJson(notice));
            }
            return map("comment", renderComment(c));
        }
    }

    private Object deleteComment(Request req) throws ApiError {
        Store.User u = store.requireUser(req);
        int id = req.intParam("commentId", 0);
        synchronized (this) {
            for (Post p : posts.values()) {
                Comment c = p.deleted ? null : findComment(p, id);
                if (c != null) {
                    if (c.userId != u.id && p.userId != u.id) {
                        throw new ApiError("NO_PERMISSION", "只能删除自己的评论");
                    }
                    p.comments.remove(c);
                    return null;
                }
            }
        }
        throw new ApiError("NOT_FOUND", "评论不存在");
    }

    private Object deleteCommunity(Request req) throws ApiError {
        Store.User u = store.requireUser(req);
        synchronized (this) {
            Post p = visible(u, req.intParam("communityId", 0));
            if (p.userId != u.id) {
                throw new ApiError("NO_PERMISSION", "只能删除自己的动态");
            }
            p.deleted = true;
            return null;
        }
    }

    private Object reward(Request req) throws ApiError {
        Store.User u = store.requireUser(req);
        BigDecimal money = WalletModule.amount(req.require("money"));
        Post p;
        synchronized (this) {
            p = visible(u, req.intParam("communityId", 0));
        }
        if (p.userId == u.id) {
            throw new ApiError("PARAM_ERROR", "不能打赏自己的动态");
        }
        Store.User author = store.userById(p.userId);
        WalletModule w = WalletModule.of(store);
        w.debit(u, money, req.param("password"), "打赏动态", 3, "打赏" + author.nickname);
        w.credit(author, money, "动态收到打赏", 3, u.nickname + "打赏了你的动态");
        w.addReward(u, money, "打赏动态");
        Reward r = new Reward();
        r.userId = u.id;
        r.money = money.toPlainString();
        r.time = now();
        synchronized (this) {
            p.rewards.add(r);
        }
        return null;
    }

    /** Comments on the user's posts, replies to the user's comments, likes of the user's posts (newest first). */
    private Object msgList(Request req) throws ApiError {
        Store.User u = store.requireUser(req);
        List<Object[]> items = new ArrayList<>();
        synchronized (this) {
            for (Post p : posts.values()) {
                if (p.deleted) {
                    continue;
                }
                for (Comment c : p.comments) {
                    if (c.userId != u.id && (p.userId == u.id || c.replyUserId == u.id)) {
                        items.add(new Object[]{c.time, msg(p, c.userId, "0", c.content, c.time)});
                    }
                }
                if (p.userId == u.id) {
                    for (int i = 0; i < p.likes.size(); i++) {
                        if (p.likes.get(i) != u.id) {
                            items.add(new Object[]{p.likeTimes.get(i), msg(p, p.likes.get(i), "1", "", p.likeTimes.get(i))});
                        }
                    }
                }
            }
        }
        items.sort((a, b) -> Long.compare((Long) b[0], (Long) a[0]));
        List<Object> out = new ArrayList<>();
        for (Object[] i : items) {
            out.add(i[1]);
        }
        return ReplacementServer.pageOf("msgList", out, req.intParam("page", 1), 10);
    }

    private Map<String, Object> msg(Post p, int fromUser, String type, String content, long time) {
        Map<String, Object> community = map("community_id", p.id);
        community.put("community_content", p.content);
        community.put("community_video_url", p.videoUrl);
        community.put("img_url", p.images.isEmpty() ? "" : p.images.get(0));
        community.put("user_id", p.userId);
        community.put("user", user(store.userById(p.userId)));
        Map<String, Object> m = map("type", type);
        m.put("content", content);
        m.put("reply_time", date(time));
        m.put("community", community);
        m.put("replyUser", user(store.userById(fromUser)));
        return m;
    }

    private Post visible(Store.User u, int id) throws ApiError {
        Post p = posts.get(id);
        if (p == null || !canSee(u, p)) {
            throw new ApiError("NOT_FOUND", "动态不存在或已删除");
        }
        return p;
    }

    /**
     * A post is seen by its author and, unless deleted, by everyone (is_private 0) or the author's friends
     * (is_private 1, "所有好友"); never by someone the author hides his moments from (setFriendVisible hide).
     */
    private boolean canSee(Store.User viewer, Post p) {
        if (p.deleted || p.userId == viewer.id) {
            return !p.deleted;
        }
        FriendsModule fm = FriendsModule.of(store);
        if (fm == null) {
            return p.isPrivate == 0;
        }
        synchronized (fm) {
            FriendsModule.Friend f = fm.record(p.userId, viewer.id, false);
            boolean friend = f != null && f.state == FriendsModule.FRIEND;
            return !(friend && f.hide) && (p.isPrivate == 0 || friend);
        }
    }

    /** Whether the viewer chose not to see the author's moments in the feed (setFriendVisible ignore). */
    private boolean ignored(Store.User viewer, int authorId) {
        FriendsModule fm = FriendsModule.of(store);
        if (fm == null) {
            return false;
        }
        synchronized (fm) {
            FriendsModule.Friend f = fm.record(viewer.id, authorId, false);
            return f != null && f.state == FriendsModule.FRIEND && f.ignore;
        }
    }

    private static Comment findComment(Post p, int id) {
        for (Comment c : p.comments) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** A post as newvalue.YunLianSheValue. */
    private Map<String, Object> render(Post p, Store.User viewer, boolean withForward) {
        Map<String, Object> m = map("community_id", p.id);
        m.put("user_id", p.userId);
        m.put("create_time", p.time);
        m.put("community_type", p.type);
        m.put("community_content", p.content);
        m.put("community_address", p.address);
        m.put("community_phone_type", p.phoneType);
        m.put("community_video_url", p.videoUrl);
        m.put("community_url", p.shareUrl);
        m.put("community_reason", p.reason);
        m.put("community_forward_userid", p.forwardUid);
        m.put("community_forward_conid", p.forwardId);
        m.put("lng", p.lng);
        m.put("lat", p.lat);
        m.put("is_private", p.isPrivate);
        m.put("user", user(store.userById(p.userId)));
        m.put("imageList", p.images);
        List<Object> comments = new ArrayList<>();
        for (Comment c : p.comments) {
            comments.add(renderComment(c));
        }
        m.put("commentList", comments);
        List<Object> likes = new ArrayList<>();
        for (int i = 0; i < p.likes.size(); i++) {
            Map<String, Object> l = map("user_id", p.likes.get(i));
            l.put("user", user(store.userById(p.likes.get(i))));
            l.put("create_time", p.likeTimes.get(i));
            likes.add(l);
        }
        m.put("likeList", likes);
        List<Object> rewards = new ArrayList<>();
        for (Reward r : p.rewards) {
            Map<String, Object> l = map("user_id", r.userId);
            l.put("user", user(store.userById(r.userId)));
            l.put("money", r.money);
            l.put("create_time", r.time);
            rewards.add(l);
        }
        m.put("rewardList", rewards);
        m.put("selfIsLike", p.likes.contains(viewer.id) ? 1 : 0);
        Post f = posts.get(p.forwardId);
        if (withForward && f != null) {
            m.put("forwardCommunity", render(f, viewer, false));
            m.put("forwardUser", user(store.userById(f.userId)));
        }
        return m;
    }

    private Map<String, Object> renderComment(Comment c) {
        Store.User a = store.userById(c.userId);
        Map<String, Object> m = map("community_comment_id", c.id);
        m.put("user_id", c.userId);
        m.put("user_nick_name", a == null ? "" : a.nickname);
        m.put("user", user(a));
        if (c.replyUserId != 0) {
            Store.User b = store.userById(c.replyUserId);
            m.put("user_id_2", c.replyUserId);
            m.put("reply_user_id", c.replyUserId);
            m.put("user_nick_name_2", b == null ? "" : b.nickname);
            m.put("user2", user(b));
        }
        m.put("comment_content", c.content);
        m.put("create_time", date(c.time));
        return m;
    }

    /** A user as newvalue.UserDetailValue (public part). */
    static Map<String, Object> user(Store.User u) {
        return u == null ? null : AccountModule.userJson(u, false);
    }

    static Map<String, Object> map(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }
}
