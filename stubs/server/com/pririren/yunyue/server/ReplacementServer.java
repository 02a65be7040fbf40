/*
 * Replacement of the app's own back end (which can't be had): a small HTTP server on 127.0.0.1 (JDK HttpServer + Gson)
 * that answers every request with HTTP 200 and a JSON object; the areas are modules that register their routes.
 */
package com.pririren.yunyue.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ReplacementServer {

    private static final String[] MODULES = {
            "AccountModule", "PointsModule", "MiscModule",
            "FriendsModule", "GroupsModule", "ChatExtrasModule",
            "CommunityModule", "WalletModule", "BusinessModule"};

    public final Store store = new Store();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, Route> prefixRoutes = new ConcurrentHashMap<>();
    private final HttpServer server;
    private final ExecutorService executor;

    private ReplacementServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer s = new ReplacementServer(port);
        for (String name : MODULES) {
            Class<?> c;
            try {
                c = Class.forName("com.pririren.yunyue.server." + name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                Method m = c.getDeclaredMethod("register", ReplacementServer.class);
                m.setAccessible(true);
                m.invoke(null, s);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot register " + name, e);
            }
        }
        s.server.start();
        return s;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        try {
            System.out.println("Replacement server on " + start(port).baseUrl());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public Gson gson() {
        return gson;
    }

    /** Exact path match, any method; a path ending in "/*" matches every path under it. */
    public void route(String path, Route route) {
        if (path.endsWith("/*")) {
            prefixRoutes.put(path.substring(0, path.length() - 1), route);
        } else {
            routes.put(path, route);
        }
    }

    /** One page of a list answer: {key: items of that page, "page": {"page", "pageCount", "totalCount"}}. */
    public static Map<String, Object> pageOf(String key, List<?> all, int page, int size) {
        int count = (all.size() + size - 1) / size;
        int p = Math.max(1, page);
        int from = Math.min(all.size(), (p - 1) * size);
        Map<String, Object> pageInfo = new LinkedHashMap<>();
        pageInfo.put("page", p);
        pageInfo.put("pageCount", count);
        pageInfo.put("totalCount", all.size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, new ArrayList<>(all.subList(from, Math.min(all.size(), from + size))));
        m.put("page", pageInfo);
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            byte[] body = readAll(ex.getRequestBody());
            Request req = new Request(ex.getRequestMethod(), path, uri.getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), body);
            Route r = routes.get(path);
            if (r == null) {
                for (Map.Entry<String, Route> e : prefixRoutes.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        r = e.getValue();
                        break;
                    }
                }
            }
            Object result;
            if (r == null) {
                result = error("NOT_FOUND", "接口不存在: " + path);
            } else {
                try {
                    result = r.handle(req);
                } catch (ApiError e) {
                    result = error(e.code, e.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    result = error("SERVER_ERROR", "服务器异常");
                }
            }
            if (result instanceof byte[]) {
                send(ex, "application/octet-stream", (byte[]) result);
            } else {
                String json = result == null ? "{}" : gson.toJson(result);
                send(ex, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static JsonObject error(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("message", message);
        return o;
    }

    private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
