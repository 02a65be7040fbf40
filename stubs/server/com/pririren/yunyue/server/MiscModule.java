/*
 * Replacement of the app's own back end (which can't be had): adverts (by position type), games, themes and the
 * customer-service list. The lists start empty and hold what the /admin/* routes add; the app only reads them (also
 * before login, e.g. the splash advert). A theme's status in the list is the user's own: 0 (to buy) becomes 1 once bought.
 */
package com.pririren.yunyue.server;

import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class MiscModule {

    private static final int PAGE_SIZE = 20;
    private static final Map<ReplacementServer, MiscModule> MODULES = Collections.synchronizedMap(new WeakHashMap<>());

    private final List<Map<String, Object>> ads = new ArrayList<>();
    private final List<Map<String, Object>> games = new ArrayList<>();
    private final List<Map<String, Object>> themes = new ArrayList<>();
    private final List<Map<String, Object>> csServices = new ArrayList<>();

    /** The themes of server s (a copy), for the purchase of a theme. */
    public static List<Map<String, Object>> themes(ReplacementServer s) {
        MiscModule m = MODULES.get(s);
        if (m == null) {
            return new ArrayList<>();
        }
        synchronized (m) {
            return new ArrayList<>(m.themes);
        }
    }

    static void register(ReplacementServer s) {
        MiscModule m = new MiscModule();
        MODULES.put(s, m);
        Store store = s.store;

        s.route("/admin/addAd", r -> m.add(m.ads, record(store, r.intParam("type", 0),
                "ad_name", r.param("ad_name"), "ad_link", r.param("ad_link"), "adImgUrl", r.param("adImgUrl"))));
        s.route("/admin/addGame", r -> m.add(m.games, record(store, r.require("category"),
                "game_name", r.require("game_name"), "game_type", r.param("game_type"), "game_url", r.param("game_url"))));
        s.route("/admin/addTheme", r -> {
            Map<String, Object> t = record(store, r.intParam("status", 2),
                    "name", r.require("name"), "thumbnail", r.param("thumbnail"), "fileSize", r.param("fileSize"),
                    "description", r.param("description"), "downloadUrl", r.param("downloadUrl"));
            t.remove("type");
            t.put("status", r.intParam("status", 2));
            t.put("rmbCost", Double.parseDouble(r.param("rmbCost") == null ? "0" : r.param("rmbCost")));
            String banner = r.param("banner");
            t.put("banner", banner == null || banner.isEmpty() ? new ArrayList<String>()
                    : s.gson().fromJson(new JsonParser().parse(banner), new TypeToken<List<String>>() { }.getType()));
            return m.add(m.themes, t);
        });
        s.route("/admin/addCsService", r -> {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("id", store.nextId());
            c.putAll(r.params());
            return m.add(m.csServices, c);
        });

        s.route("/api/getAdList", r -> {
            return AccountModule.map("daList", m.ofType(m.ads, r.intParam("type", 0)));
        });
        s.route("/api/getGameAdList", r -> {
            return AccountModule.map("daList", m.ofType(m.ads, r.intParam("onclick", 0)));
        });
        s.route("/api/getHotOrRecommendGameAdList", r -> {
            return AccountModule.map("list", m.ofType(m.games, r.require("type")));
        });
        s.route("/api/getThemeList", r -> {
            Store.User u = store.requireUser(r);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> t : themes(s)) {
                Map<String, Object> copy = new LinkedHashMap<>(t);
                if (Integer.valueOf(0).equals(t.get("status"))
                        && WalletModule.of(store).themeBought(u, (Integer) t.get("id"))) {
                    copy.put("status", 1);
                }
                list.add(copy);
            }
            return ReplacementServer.pageOf("list", list, r.intParam("page", 1), PAGE_SIZE);
        });
        s.route("/api/getCsServiceList", r -> {
            synchronized (m) {
                return AccountModule.map("serviceList", new ArrayList<>(m.csServices));
            }
        });
        s.route("/api/setDownLoadGame", r -> {
            store.requireUser(r).flags.put("gameDownloaded", true);
            return null;
        });
        s.route("/api/setGamePrivilege", r -> {
            store.requireUser(r).flags.put("gamePrivilege", true);
            return null;
        });
    }

    private static Map<String, Object> record(Store store, Object type, Object... kv) {
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("id", store.nextId());
        rec.put("type", type);
        for (int i = 0; i + 1 < kv.length; i += 2) {
            rec.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return rec;
    }

    private synchronized Map<String, Object> add(List<Map<String, Object>> list, Map<String, Object> rec) {
        list.add(rec);
        return rec;
    }

    private synchronized List<Map<String, Object>> ofType(List<Map<String, Object>> list, Object type) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> rec : list) {
            if (type.equals(rec.get("type"))) {
                out.add(rec);
            }
        }
        return out;
    }
}
