/*
 * Replacement of the app's own back end (which can't be had): daily sign-in and points. A sign-in adds a random 1-10 to
 * the user's points and level points (flags "score" and "levelPoint") and is recorded in both point lists.
 */
package com.pririren.yunyue.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PointsModule {

    private static final int PAGE_SIZE = 20;

    private final SecureRandom random = new SecureRandom();
    /** Per user id, newest first. */
    private final Map<Integer, List<Map<String, Object>>> scoreRecords = new HashMap<>();
    private final Map<Integer, List<Map<String, Object>>> levelRecords = new HashMap<>();

    static void register(ReplacementServer s) {
        PointsModule m = new PointsModule();
        Store store = s.store;

        s.route("/api/postSignIn", r -> {
            Store.User u = store.requireUser(r);
            synchronized (m) {
                String today = AccountModule.today();
                if (today.equals(u.flags.get("signInDate"))) {
                    throw new ApiError("ALREADY_SIGN_IN", "今天已经签到过了");
                }
                int gain = 1 + m.random.nextInt(10);
                int score = m.add(u, "score", gain, m.scoreRecords, store);
                m.add(u, "levelPoint", gain, m.levelRecords, store);
                u.flags.put("signInDate", today);
                return AccountModule.map("score", score, "addScore", gain);
            }
        });
        s.route("/api/postSignInStatus", r -> {
            Store.User u = store.requireUser(r);
            return AccountModule.map("isDailySignIn", AccountModule.today().equals(u.flags.get("signInDate")) ? 1 : 0);
        });
        s.route("/api/getScoreList", r -> m.list(store.requireUser(r), m.scoreRecords, r.intParam("num", 1)));
        s.route("/api/getMyLevelPointsList", r -> m.list(store.requireUser(r), m.levelRecords, r.intParam("num", 1)));
    }

    /** Adds gain to the user's flag and records it; returns the new total. */
    private int add(Store.User u, String flag, int gain, Map<Integer, List<Map<String, Object>>> records, Store store) {
        Object old = u.flags.get(flag);
        int total = (old == null ? 0 : (Integer) old) + gain;
        u.flags.put(flag, total);
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("id", store.nextId());
        rec.put("score", gain);
        rec.put("total", total);
        rec.put("remark", "每日签到");
        rec.put("create_time", System.currentTimeMillis() / 1000);
        List<Map<String, Object>> list = records.get(u.id);
        if (list == null) {
            list = new ArrayList<>();
            records.put(u.id, list);
        }
        list.add(0, rec);
        return total;
    }

    private synchronized Map<String, Object> list(Store.User u, Map<Integer, List<Map<String, Object>>> records, int page) {
        List<Map<String, Object>> list = records.get(u.id);
        return ReplacementServer.pageOf("list", list == null ? new ArrayList<Map<String, Object>>() : list, page, PAGE_SIZE);
    }
}
